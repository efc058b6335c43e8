/*
 * Callback taking an error flag and an untyped result object.
 */
package cn.sinata;

public interface CallBack {
	void run(boolean isError, Object data);
}
