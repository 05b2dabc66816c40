/*
 * Stand-in for Play Feature Delivery's SplitInstallRequest (obfuscated name a3.d_2): the module
 * to install, made with d_2.c() as builder, a(module) to add it and b() to build.
 */
package a3;

public class d_2 {
    final String module;

    private d_2(String module) {
        this.module = module;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String module;

        public Builder a(String module) {
            this.module = module;
            return this;
        }

        public d_2 b() {
            return new d_2(module);
        }
    }
}
