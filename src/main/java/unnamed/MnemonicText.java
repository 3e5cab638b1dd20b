/*
 * Parses label text in which '&' marks the following character as mnemonic and "&&" yields a
 * literal '&'. The first marked character sets mnemonicIndex (its position in the stripped text)
 * and mnemonicChar; later marks are only stripped. For example, "Save &As" gives "Save As" with
 * index 5 and char 'A', and "A&&B" gives "A&B" with index -1. A trailing lone '&' is dropped.
 */
package unnamed;

import java.io.Serializable;

public final class MnemonicText implements Serializable {
	
	private static final StringBuffer buffer = new StringBuffer();
	
	public final String text;
	public final int mnemonicIndex;
	public final char mnemonicChar;
	public final boolean isHtml;
	
	public MnemonicText(final String text) {
		int mnemonicIndex = -1;
		char mnemonicChar = '\0';
		
		// The buffer is a static shared by all instances, so construction locks it to keep
		// concurrent parses apart.
		synchronized (buffer) {
			buffer.setLength(0);
			buffer.ensureCapacity(text.length());
			final int length = text.length();
			int index = 0;
			
			while (index < length) {
				char ch = text.charAt(index);
				
				if (ch == '&') {
					if (++index >= length) {
						break;
					}
					
					ch = text.charAt(index);
					if (ch != '&' && mnemonicIndex == -1) {
						mnemonicIndex = buffer.length();
						mnemonicChar = ch;
					}
				}
				
				buffer.append(ch);
				++index;
			}
			
			String newText;
			// Equal lengths mean no '&' was removed, so the original string is kept.
			if (buffer.length() != text.length()) {
				newText = buffer.toString();
			}
			else {
				newText = text;
			}

			this.text = newText;
			this.mnemonicIndex = mnemonicIndex;
			this.mnemonicChar = mnemonicChar;
			// Compares the first six characters of the trimmed original text with "<html>",
			// ignoring case.
			this.isHtml = text.trim().substring(0, Math.min(HTML_TAG_LENGTH, text.trim().length())).equalsIgnoreCase("<html>");
		}
	}

	private static final int HTML_TAG_LENGTH = "<html>".length();
	
}
