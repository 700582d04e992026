package com.garbetro.kreszmuszakikviz.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertieHandlerUtil {
	
	/** Gets a single string property from the config.properties file.
	 * @param param String
	 * @param context Context
	 * @return Concrete property value or null
	 */
	public static String getProperty(String param, Context context){
		Properties properties = new Properties();
		AssetManager am = context.getAssets();
		
		// The file is read again on every call; the stream is closed after each read.
		try (InputStream inputStream = am.open("config.properties")) {
			properties.load(inputStream);
			return properties.getProperty(param);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Returned when the asset can't be opened or read; a missing key also yields null.
		return null;
	}
	
	/** Gets a String key with an array of string values.
	 * @param param String
	 * @param context Context
	 * @param separator String
	 * @return String Array
	 */
	public static String[] getProperty(String param, Context context, String separator){		
		// A null value here, from a missing key or a read failure, makes split throw
		// NullPointerException.
		String value = getProperty(param, context);
		return value.split(separator);
	}
	
	/** Gets a String key with an array of int values.
	 * @param param String
	 * @param context Context
	 * @param separator String
	 * @param radix String (not used)
	 * @return int Array
	 */
	public static int[] getProperty(String param, Context context, String separator, String radix){
		// The separator is a regular expression; an entry that is not a decimal integer throws
		// NumberFormatException.
		String[] strValue = getProperty(param, context).split(separator);
		int[] retValue = new int[strValue.length];
		for(int i = 0; i < strValue.length; ++i)
			retValue[i] = Integer.parseInt(strValue[i]);
		
		return retValue;
	}
}
