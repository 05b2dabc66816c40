/*
 * Contract for initialising and loading an AdSignal with a Kotlin Function1 callback, and for
 * sending signals with SignalParams.
 */
package ads.adapter;

import kotlin.jvm.functions.Function1;

import model.AdSignal;
import params.SignalParams;

public interface SignalAdapter {
    void initSignal(AdSignal signal, Function1 callback);
    void loadSignal(AdSignal signal, Function1 callback);
    void sendSignal(AdSignal signal, AdSignal adSignal, SignalParams params);
}
