/*
 * Checks whether a string, matched in full, is 11 digits starting with one of the listed
 * three-digit prefixes.
 */
package com.quaribex.meiji.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsPhoneNumberUtil {
	public static boolean isPhoneNumbe(String phoneNumber){
		  String regexp="((15[012356789])|(17[678])|(18[0-9])|(14[57])|(13[0-9]))[0-9]{8}";
          Pattern p = Pattern.compile(regexp);
          Matcher m = p.matcher(phoneNumber);
          return m.matches();
	}

}
