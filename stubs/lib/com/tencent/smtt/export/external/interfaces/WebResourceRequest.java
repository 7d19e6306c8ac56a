// Stand-in for the X5 web kit's resource request (com.tencent.smtt): the url of a navigation.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
