package cn.edu.cylerex.i.data;

/**
 * Holds an error's type, code and description; each is null until set.
 */
public class ErrorData {

	public String errorType = null;

	public String errorCode = null;

	public String errorDescription = null;
}
