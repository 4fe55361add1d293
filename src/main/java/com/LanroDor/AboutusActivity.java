/*
 * PrivacyActivity's WebView screen, loading the page from Tools.aboutusurl() instead of the
 * privacy policy.
 */
package com.LanroDor;

import com.LanroDor.tools.Tools;

public class AboutusActivity extends PrivacyActivity {

    @Override
    protected String url() {
        return Tools.aboutusurl();
    }
}
