/*
 * Turns a scaled bitmap into a WeChat image message and posts it to the Timeline scene.
 * doInBackground fills the imageObject and mediaMessage fields. AsyncTask runs onPostExecute on
 * the main thread only after doInBackground returns, so the request always sees a complete
 * message.
 */
package com.k11.app.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.k11.app.ProspectApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

final class ImageShareTask extends AsyncTask<Object, Object, Object> {

    final Bitmap thumbnail;
    final String title;
    final String description;
    WXImageObject imageObject = new WXImageObject();
    WXMediaMessage mediaMessage = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();

    ImageShareTask(final Bitmap thumbnail, final String title, final String description) {
        this.thumbnail = thumbnail;
        this.title = title;
        this.description = description;
    }

    @Override
    protected final Object doInBackground(final Object[] objects) {

        final byte[] data = ShareUtils.compressBitmap(thumbnail);
        imageObject.imageData = data;

        mediaMessage.mediaObject = imageObject;
        // Title and description must not be null. They are cut to 250 and 500 characters, so a
        // 300-character title keeps its first 250.
        mediaMessage.title = title.length() > 250 ? title.substring(0, 250) : title;
        mediaMessage.description = description.length() > 500 ? description.substring(0, 500) : description;
        // The same JPEG bytes serve as both the image and its thumbnail.
        mediaMessage.thumbData = imageObject.imageData;

        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        super.onPostExecute(o);

        SendMessageToWX.Req imgReq = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction tag differ from one send to the
        // next.
        imgReq.transaction = "img" + System.currentTimeMillis();
        imgReq.message = mediaMessage;
        imgReq.scene = SendMessageToWX.Req.WXSceneTimeline;

        IWXAPI api = WXAPIFactory.createWXAPI(ProspectApplication.getInstance(), "WECHAT_APP_ID");
        api.sendReq(imgReq);
    }
}
