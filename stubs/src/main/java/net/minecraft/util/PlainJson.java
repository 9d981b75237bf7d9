// The stand-in's own small JSON reader and writer (no Gson here): objects are LinkedHashMaps, arrays Lists, numbers Integer/Long/Double.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlainJson {
    private final String s;
    private int i;

    private PlainJson(String s) { this.s = s; }

    public static Object parse(String json) {
        PlainJson p = new PlainJson(json);
        Object v = p.value();
        p.skip();
        if (p.i != json.length()) throw p.error("trailing characters");
        return v;
    }

    private IllegalArgumentException error(String what) { return new IllegalArgumentException("Malformed JSON (" + what + ") at " + i); }
    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private char peek() {
        skip();
        if (i >= s.length()) throw error("unexpected end");
        return s.charAt(i);
    }
    private void expect(char c) {
        if (peek() != c) throw error("expected " + c);
        i++;
    }

    private Object value() {
        char c = peek();
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            i++;
            if (peek() == '}') { i++; return map; }
            do {
                String key = string();
                expect(':');
                map.put(key, value());
            } while (comma());
            expect('}');
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            i++;
            if (peek() == ']') { i++; return list; }
            do list.add(value()); while (comma());
            expect(']');
            return list;
        }
        if (c == '"') return string();
        for (String w : new String[] {"true", "false", "null"}) {
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String num = s.substring(start, i);
        if (num.isEmpty()) throw error("unexpected character");
        if (num.matches("-?\\d+")) {
            long l = Long.parseLong(num);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return Double.parseDouble(num);
    }

    private boolean comma() {
        if (peek() != ',') return false;
        i++;
        return true;
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c != '\\') { sb.append(c); continue; }
            char e = s.charAt(i++);
            switch (e) {
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'r' -> sb.append('\r');
                case 'b' -> sb.append('\b');
                case 'f' -> sb.append('\f');
                case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                default -> sb.append(e);
            }
        }
        return sb.toString();
    }

    public static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map<?, ?> map) {
            sb.append('{');
            map.forEach((k, x) -> {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, String.valueOf(k));
                sb.append(':');
                write(sb, x);
            });
            sb.append('}');
        } else if (v instanceof List<?> list) {
            sb.append('[');
            for (int n = 0; n < list.size(); n++) {
                if (n > 0) sb.append(',');
                write(sb, list.get(n));
            }
            sb.append(']');
        } else if (v instanceof String str) {
            sb.append('"');
            for (char c : str.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }
}
