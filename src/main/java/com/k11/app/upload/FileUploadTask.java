/*
 * Uploads a file stream with form fields as an HTTP multipart POST on a background thread, then
 * reports the outcome to a listener. The constructor opens the connection, doInBackground writes
 * the body and reads the JSON reply, and onPostExecute passes the recorded error, or null, to the
 * listener. Failures, from a bad URL to a reply without success, are stored in one error field
 * instead of being thrown.
 */
package com.k11.app.upload;

import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUploadTask extends AsyncTask {

    private HttpURLConnection connection;
    /**
     * Holds the failure recorded so far, and null means success. A value set by the constructor
     * makes postMultipart return null at once.
     */
    private Throwable error;
    private UploadListener listener;

    private String boundary =  "*****";
    private String lineEnd = "\r\n";
    private String hyphens = "--";

    private FileInputStream fileStream;

    /**
     * Part name and file name of the file part; set them before execute, because the body is
     * written in the background.
     */
    public String fileField = "file";
    public String fileName = "avatar.png";
    /**
     * Each part starts with this line, which is --***** plus CRLF; the closing delimiter adds --
     * after the boundary.
     */
    private String boundaryLine = hyphens + boundary + lineEnd;

    public FileUploadTask(String url, UploadListener listener, FileInputStream fileStream) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        }

        this.listener = listener;
        this.fileStream = fileStream;
    }

    private String postMultipart(NameValuePair... params) {
        String body = null;

        if (error != null) {
            return null;
        }

        try {
            connection.setUseCaches(false);
            connection.setDoOutput(true);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty(
                            "Content-Type", "multipart/form-data;boundary=" + this.boundary
            );

            OutputStream out = connection.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(out);

            // A field named id with value 7 becomes the boundary line, Content-Disposition:
            // form-data; name="id", a blank line, then 7 and CRLF.
            for (NameValuePair pair : params) {
                outputStream.writeBytes(boundaryLine);

                outputStream.writeBytes(String.format(
                        "Content-Disposition: form-data; name=\"%s\"%s",
                        pair.getName(),
                        lineEnd
                ));

                outputStream.writeBytes(lineEnd);
                // writeBytes keeps only the low byte of each char, so names and values must be
                // single-byte text.
                outputStream.writeBytes(pair.getValue());
                outputStream.writeBytes(lineEnd);

                outputStream.flush();
            }

            outputStream.writeBytes(boundaryLine);

            outputStream.writeBytes(String.format(
                    "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s",
                    fileField,
            fileName,
                    lineEnd
            ));

            outputStream.writeBytes(String.format("Content-Type: image/*%s", lineEnd));
            outputStream.writeBytes(lineEnd);

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = fileStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
            }

            outputStream.writeBytes(lineEnd);
            // the closing delimiter ends the multipart body
            outputStream.writeBytes(hyphens + boundary + hyphens + lineEnd);

            fileStream.close();

            outputStream.close();

            int statusCode;

            // An IOException here still leads to the error branch below, because -1 is not
            // HTTP_OK; an auth challenge keeps its own error there.
            try {
                statusCode = connection.getResponseCode();
            } catch (IOException ex) {
                statusCode = -1;

                if (ex.getMessage() != null) {
                    if (ex.getMessage().contains("authentication challenge")) {
                        error = new AuthFailureError();
                    }
                }
            }

            if (statusCode == HttpURLConnection.HTTP_OK) {
                // The \A delimiter matches only at the start of input, so next returns the whole
                // reply as one token. An empty reply becomes empty text, which JSONObject then
                // rejects.
                Scanner scanner =
                        new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");

                if (scanner.hasNext()) {
                    body = scanner.next();
                } else {
                    body = "";
                }

                JSONObject envelope = new JSONObject(body);

                // A 200 reply still fails unless its JSON has success set to true, and msg then
                // becomes the error message. The body is returned either way.
                if (!envelope.optBoolean("success")) {
                    error = new Exception(envelope.optString("msg"));
                }
            } else if (error == null) {
                // Any other status, such as 500, becomes a ServerError carrying that code, unless
                // an auth failure was already recorded.
                error = new ServerError(new NetworkResponse(statusCode, null, null, false));
            }
        } catch (IOException ex) {
            error = ex;
        } catch (JSONException e) {
            error = e;
        }

        connection.disconnect();

        return body;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the runtime array to be a NameValuePair[], as it is when execute is given
        // such an array.
        return postMultipart((NameValuePair[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute((String) o);
        if (listener != null) {
            listener.onUploadComplete(error);
        }
    }
}
