// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): builds a hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys here are plain field names such as category or cd3, without a hit type; the library uses
 * its own parameter keys, such as &ec, and sets &t.
 */
public class HitBuilders
{
	public static class ExceptionBuilder
	{
		private final Map<String, String> hit = new HashMap<String, String>();

		public ExceptionBuilder setDescription(String description)
		{
			hit.put("description", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal)
		{
			hit.put("fatal", String.valueOf(fatal));
			return this;
		}

		public Map<String, String> build()
		{
			return hit;
		}
	}

	public static class EventBuilder
	{
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category)
		{
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action)
		{
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label)
		{
			hit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value)
		{
			hit.put("value", String.valueOf(value));
			return this;
		}

		public EventBuilder setCustomDimension(int index, String dimension)
		{
			hit.put("cd" + index, dimension);
			return this;
		}

		public Map<String, String> build()
		{
			return hit;
		}
	}

	public static class TimingBuilder
	{
		private final Map<String, String> hit = new HashMap<String, String>();

		public TimingBuilder setCategory(String category)
		{
			hit.put("category", category);
			return this;
		}

		public TimingBuilder setVariable(String variable)
		{
			hit.put("variable", variable);
			return this;
		}

		public TimingBuilder setValue(long value)
		{
			hit.put("value", String.valueOf(value));
			return this;
		}

		public Map<String, String> build()
		{
			return hit;
		}
	}
}
