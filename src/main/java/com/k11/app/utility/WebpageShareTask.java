/*
 * Builds a WeChat webpage message linking to url, with the scaled bitmap as its JPEG thumbnail,
 * and sends it to the Timeline scene. Unlike the image task, building and sending both happen in
 * doInBackground on the worker thread, with no onPostExecute step.
 */
package com.k11.app.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.k11.app.ProspectApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

final class WebpageShareTask extends AsyncTask<Object, Object, Object> {

    final String url;
    final String title;
    final String description;
    final Bitmap thumbnail;
    WXMediaMessage mediaMessage = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
    WXWebpageObject webpageObject;

    WebpageShareTask(final String url, final String title, final String description, final Bitmap thumbnail) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        webpageObject = new WXWebpageObject(url);
    }

    @Override
    protected final Object doInBackground(final Object... objects) {

        mediaMessage.mediaObject = webpageObject;
        // Title and description must not be null. They are cut to 250 and 500 characters, so a
        // 600-character description keeps its first 500.
        mediaMessage.title = title.length() > 250 ? title.substring(0, 250) : title;
        mediaMessage.description = description.length() > 500 ? description.substring(0, 500) : description;
        mediaMessage.thumbData = ShareUtils.compressBitmap(thumbnail);

        SendMessageToWX.Req imgReq = new SendMessageToWX.Req();
        // A time-based transaction tag tells this request apart from others, with the prefix
        // "webpage" rather than "img".
        imgReq.transaction = "webpage" + System.currentTimeMillis();
        imgReq.message = mediaMessage;
        imgReq.scene = SendMessageToWX.Req.WXSceneTimeline;

        IWXAPI api = WXAPIFactory.createWXAPI(ProspectApplication.getInstance(), "WECHAT_APP_ID");
        api.sendReq(imgReq);
        return null;
    }
}
