// The stand-in host's reader of SNBT text (structure templates) and of JSON (data files, which it reads as SNBT): parses into the stubs' NBT tags.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class Snbt {
    private final String text;
    private int at;

    private Snbt(String text) {
        this.text = text;
    }

    public static CompoundTag read(InputStream in) throws IOException {
        try (in) {
            Snbt parser = new Snbt(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Tag tag = parser.value();
            parser.skip();
            if (parser.at < parser.text.length() || !(tag instanceof CompoundTag compound)) throw parser.error("one compound expected");
            return compound;
        }
    }

    private Tag value() {
        skip();
        char c = peek();
        if (c == '{') {
            at++;
            CompoundTag tag = new CompoundTag();
            if (!close('}')) do {
                skip();
                String key = peek() == '"' || peek() == '\'' ? quoted() : word();
                expect(':');
                tag.put(key, value());
            } while (next(',') || !expect('}'));
            return tag;
        }
        if (c == '[') {
            at++;
            skip();
            // Only the [I; int-array prefix is recognised here, while Minecraft's SNBT also reads
            // [B; byte arrays and [L; long arrays; in this stub those two forms fall through to
            // the list branch and fail with a "']' expected" error.
            if (at + 1 < text.length() && text.charAt(at + 1) == ';' && peek() == 'I') {
                at += 2;
                List<Tag> items = items();
                return new IntArrayTag(items.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
            }
            ListTag list = new ListTag();
            list.addAll(items());
            return list;
        }
        if (c == '"' || c == '\'') return StringTag.valueOf(quoted());
        return literal(word());
    }

    private List<Tag> items() {
        List<Tag> items = new ArrayList<>();
        if (!close(']')) do items.add(value()); while (next(',') || !expect(']'));
        return items;
    }

    // Numbers take SNBT's suffixes (b, s, l, f, d; a short becomes an int here); true/false are bytes; any other word is a string.
    private Tag literal(String word) {
        if (word.equals("true") || word.equals("false")) return ByteTag.valueOf(word.equals("true"));
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            String number = word.substring(0, word.length() - 1);
            switch (suffix) {
                case 'b': return ByteTag.valueOf(Byte.parseByte(number));
                case 's': return IntTag.valueOf(Short.parseShort(number));
                case 'l': return LongTag.valueOf(Long.parseLong(number));
                case 'f': return FloatTag.valueOf(Float.parseFloat(number));
                case 'd': return DoubleTag.valueOf(Double.parseDouble(number));
                default:
                    if (word.matches("[-+]?\\d+")) {
                        long value = Long.parseLong(word);
                        return value == (int) value ? IntTag.valueOf((int) value) : LongTag.valueOf(value);
                    }
                    return DoubleTag.valueOf(Double.parseDouble(word));
            }
        } catch (NumberFormatException e) {
            return StringTag.valueOf(word);
        }
    }

    private String quoted() {
        char quote = text.charAt(at++);
        StringBuilder out = new StringBuilder();
        for (char c; (c = text.charAt(at++)) != quote; ) out.append(c == '\\' ? text.charAt(at++) : c);
        return out.toString();
    }

    private String word() {
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) at++;
        if (start == at) throw error("value expected");
        return text.substring(start, at);
    }

    private boolean close(char c) {
        skip();
        return peek() == c && ++at > 0;
    }

    private boolean next(char c) {
        skip();
        return peek() == c && ++at > 0;
    }

    private boolean expect(char c) {
        if (!next(c)) throw error("'" + c + "' expected");
        return true;
    }

    private void skip() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
    }

    private char peek() {
        return at < text.length() ? text.charAt(at) : '\0';
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + at + " in: " + text.substring(Math.max(0, at - 20), Math.min(text.length(), at + 20)));
    }
}
