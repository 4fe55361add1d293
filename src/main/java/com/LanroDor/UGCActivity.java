/*
 * PrivacyActivity's WebView screen, loading the page from Tools.ugcpolicy() instead of the privacy
 * policy.
 */
package com.LanroDor;

import com.LanroDor.tools.Tools;

public class UGCActivity extends PrivacyActivity {

    @Override
    protected String url() {
        return Tools.ugcpolicy();
    }
}
