/*
 * Stand-in for the obfuscated string helper the Amazon listener calls: b joins the list's items
 * with the separator.
 */
package e7;

import java.util.List;

public final class b_2 {
    private b_2() {
    }

    public static String b(List<String> list, String separator) {
        return String.join(separator, list);
    }
}
