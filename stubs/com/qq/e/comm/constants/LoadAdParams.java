// Stand-in for the GDT ad SDK (an ad service, not served here): not the real SDK; the load
// parameters, holding the pass-through info (the ad type) it is given.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    private Map<String, String> mPassThroughInfo;

    public void setPassThroughInfo(Map<String, String> info) {
        mPassThroughInfo = info;
    }
}
