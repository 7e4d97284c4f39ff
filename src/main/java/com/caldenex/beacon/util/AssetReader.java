/*
 * Reads a text asset into one string, joining its lines with no separator; errors are logged, not
 * thrown.
 */
package com.caldenex.beacon.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetReader {
	public static String readAsset(Context context, String path) {
		AssetManager mgr = context.getAssets();
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        
        try {
            in = new BufferedReader(new InputStreamReader(mgr.open(path)));  
            String line = null;  
            // readLine drops line ends, so an asset holding "a", a newline and "b" comes back as
            // "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);  
            }  
        } catch (IOException e) {
        	// On a read error the text gathered so far is returned, which is an empty string if
        	// the asset could not be opened.
        	Logger.logException(e);
        } finally {
            if (in  != null) {
            	try {
                    in.close();  
				} catch (IOException e) {
					Logger.logException(e);
				} 
            }  
        }
        
        return sb.toString();
	}

    

}
