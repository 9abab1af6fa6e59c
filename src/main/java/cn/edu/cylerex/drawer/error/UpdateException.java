/*
 * Checked exception that carries a text message about a failed update.
 */
package cn.edu.cylerex.drawer.error;

public class UpdateException extends Exception {
	private static final long serialVersionUID = 1L;

	public UpdateException(String detailMessage) {
		super(detailMessage);
	}
}
