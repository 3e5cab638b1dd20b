package com.beltavan.code.source.dynamic.model;

import de.ralrotra.Common;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import unnamed.AnnotatedLines;
import unnamed.Line;
import unnamed.Resources;

/**
 * The code that the code view of a thread shows where it has no source: a
 * message that says why. The texts are in <code>resource/Bundle</code>.
 */
public final class DynamicSourceCodeModel
{
	private DynamicSourceCodeModel()
	{
	}

	/**
	 * Returns the code of a message.
	 * @param key the key of the message text
	 * @param arguments the arguments of the text
	 */
	public static AnnotatedLines fromKey(final String key, final Object[] arguments)
	{
		return fromText(MessageFormat.format(getMessage(key), arguments));
	}

	/**
	 * Returns the code of a text: one line that is not in a source.
	 */
	public static AnnotatedLines fromText(final String text)
	{
		final List lines = Common.newArrayList();
		lines.add(new Line(-1, text));
		return new AnnotatedLines(lines);
	}

	/**
	 * Returns the text of a message.
	 * @param key the key of the message text
	 */
	public static String getMessage(final String key)
	{
		return getBundle().getString(key);
	}

	private static ResourceBundle getBundle()
	{
		return Resources.getBundle(DynamicSourceCodeModel.class);
	}
}
