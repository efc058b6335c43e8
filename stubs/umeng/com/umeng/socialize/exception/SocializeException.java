// Stand-in for the Umeng social SDK (not served by any registry): the error a UMAuthListener may be given.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
