// Stand-in for the app's server (part of stubs/server): the small JSON reader and writer it uses,
// JDK only. Objects read as LinkedHashMap, arrays as ArrayList, numbers as Long or Double.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String text;
	private int pos;
	/** When not null, the raw text of each member of the outermost object is put here. */
	private final Map<String, String> rawMembers;

	private Json(String text, Map<String, String> rawMembers) {
		this.text = text;
		this.rawMembers = rawMembers;
	}

	static Object parse(String text) {
		return parse(text, null);
	}

	/** Reads text; the outermost object's members are also kept as their exact text in rawMembers. */
	static Object parse(String text, Map<String, String> rawMembers) {
		Json reader = new Json(text, rawMembers);
		Object value = reader.value(0);
		reader.skipSpace();
		if (reader.pos != text.length()) {
			throw reader.error("trailing text");
		}
		return value;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("bad JSON at " + pos + ": " + what);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char next() {
		skipSpace();
		if (pos >= text.length()) {
			throw error("unexpected end");
		}
		return text.charAt(pos);
	}

	private void expect(char c) {
		if (next() != c) {
			throw error("expected " + c);
		}
		pos++;
	}

	private Object value(int depth) {
		char c = next();
		if (c == '{') {
			pos++;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			if (next() == '}') {
				pos++;
				return map;
			}
			while (true) {
				String key = string();
				expect(':');
				skipSpace();
				int start = pos;
				map.put(key, value(depth + 1));
				if (depth == 0 && rawMembers != null) {
					rawMembers.put(key, text.substring(start, pos));
				}
				char d = next();
				pos++;
				if (d == '}') {
					return map;
				}
				if (d != ',') {
					throw error("expected , or }");
				}
			}
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<Object>();
			if (next() == ']') {
				pos++;
				return list;
			}
			while (true) {
				list.add(value(depth + 1));
				char d = next();
				pos++;
				if (d == ']') {
					return list;
				}
				if (d != ',') {
					throw error("expected , or ]");
				}
			}
		}
		if (c == '"') {
			return string();
		}
		for (String word : new String[] { "true", "false", "null" }) {
			if (text.startsWith(word, pos)) {
				pos += word.length();
				return "null".equals(word) ? null : Boolean.valueOf(word);
			}
		}
		int start = pos;
		while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			if (number.contains(".") || number.contains("e") || number.contains("E")) {
				return Double.valueOf(number);
			}
			return Long.valueOf(number);
		} catch (NumberFormatException e) {
			throw error("bad value");
		}
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= text.length()) {
				throw error("unterminated string");
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: sb.append(e);
			}
		}
	}

	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(value, sb);
		return sb.toString();
	}

	private static void write(Object value, StringBuilder sb) {
		if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(String.valueOf(entry.getKey()), sb);
				sb.append(':');
				write(entry.getValue(), sb);
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(item, sb);
			}
			sb.append(']');
		} else if (value instanceof String) {
			sb.append('"');
			for (char c : ((String) value).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		} else {
			sb.append(value);
		}
	}
}
