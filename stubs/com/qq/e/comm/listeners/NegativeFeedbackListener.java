// Stand-in for the GDT ad SDK (an ad service, not served here): not the real SDK; the
// complaint callback (never called by the stand-in).
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {

    void onComplainSuccess();
}
