package de.mivetra.android.appender;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that writes LOG4J events to the Android log, mapping each LOG4J
 * level to the matching android log level.
 */
public class AndroidLogAppender extends AppenderSkeleton {
	/**
	 * Formats the Android log tag. The default "%c" uses the logger's category name as the tag.
	 */
	protected Layout tagLayout; // the layout used to create the tag string

	/**
	 * Default Constructor: The layout used for the message is "%m%n", the
	 * tag layout is "%c".
	 */
	public AndroidLogAppender() {
		// The "%n" in "%m%n" appends a line separator to every message.
		this(new PatternLayout("%m%n"));
	}

	/**
	 * The layout sets on the {@link AppenderSkeleton#layout} field and the tag
	 * layout will be "%c".
	 * 
	 * @param layout the layout used for the message
	 */
	public AndroidLogAppender(Layout layout) {
		this(layout, new PatternLayout("%c"));
	}

	/**
	 * By calling this constructor you can set the {@link AppenderSkeleton#layout} and
	 * the tag layout.
	 * 
	 * @param layout the layout used for the message
	 * @param tagLayout the layout used for the tag
	 */
	public AndroidLogAppender(Layout layout, Layout tagLayout) {
		this.tagLayout = tagLayout;
		this.setLayout(layout);
	}

	/**
	 * Nothing to release. Writes go straight to the Android log.
	 */
	@Override
	public void close() {
	}

	@Override
	public boolean requiresLayout() {
		// append always calls getLayout().format, so a layout must be set before any event
		// arrives.
		return true;
	}

	@Override
	protected void append(LoggingEvent event) {

		// Only these six levels are written. Any other level value, such as ALL or OFF, matches no
		// case and is dropped silently.
		switch (event.getLevel().toInt()) {
		case Priority.DEBUG_INT:
			if (event.getThrowableInformation() != null) {
				Log.d(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.d(getTagLayout().format(event), getLayout().format(event));
			break;

		case Priority.ERROR_INT:
			if (event.getThrowableInformation() != null) {
				Log.e(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.e(getTagLayout().format(event), getLayout().format(event));
			break;

		// FATAL maps to Log.wtf, which can end the process depending on system settings.
		case Priority.FATAL_INT:
			if (event.getThrowableInformation() != null) {
				Log.wtf(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.wtf(getTagLayout().format(event), getLayout().format(event));
			break;

		case Priority.INFO_INT:
			if (event.getThrowableInformation() != null) {
				Log.i(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.i(getTagLayout().format(event), getLayout().format(event));
			break;

		case Priority.WARN_INT:
			if (event.getThrowableInformation() != null) {
				Log.w(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.w(getTagLayout().format(event), getLayout().format(event));
			break;
		// TRACE_INT comes from Level because Priority has no TRACE constant.
		case Level.TRACE_INT:
			if (event.getThrowableInformation() != null) {
				Log.v(getTagLayout().format(event), getLayout().format(event),
						event.getThrowableInformation().getThrowable());
			} else
				Log.v(getTagLayout().format(event), getLayout().format(event));
			break;
		}
	}

	public Layout getTagLayout() {
		return tagLayout;
	}

}
