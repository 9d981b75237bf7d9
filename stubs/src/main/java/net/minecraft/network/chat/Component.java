// Stand-in for Minecraft's Component: styled chat text (literal or translated) with siblings; translations come from Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.util.PlainJson;

public interface Component extends FormattedText {
    Style getStyle();
    List<Component> getSiblings();
    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    // JSON in vanilla's text format: text or translate/with/fallback, style keys, extra.
    class Serializer {
        private Serializer() {}

        public static String toJson(Component component, HolderLookup.Provider registries) { return PlainJson.write(toTree(component)); }
        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) { return json == null ? null : fromTree(PlainJson.parse(json)); }

        /**
         * Writes only text or translate content, color and the five boolean flags, and never an
         * explicit false; Minecraft's serializer also keeps false flags, click and hover events,
         * insertion, font and score, selector, keybind and nbt contents.
         */
        private static Map<String, Object> toTree(Component component) {
            MutableComponent c = component instanceof MutableComponent m ? m : component.copy();
            Map<String, Object> map = new LinkedHashMap<>();
            if (c.key == null) map.put("text", c.text);
            else {
                map.put("translate", c.key);
                if (c.fallback != null) map.put("fallback", c.fallback);
                if (c.args.length > 0) {
                    List<Object> with = new ArrayList<>();
                    for (Object a : c.args) with.add(a instanceof Component ac ? toTree(ac) : a instanceof Number || a instanceof Boolean ? a : String.valueOf(a));
                    map.put("with", with);
                }
            }
            Style s = c.getStyle();
            if (s.getColor() != null) map.put("color", s.getColor().serialize());
            if (s.isBold()) map.put("bold", true);
            if (s.isItalic()) map.put("italic", true);
            if (s.isUnderlined()) map.put("underlined", true);
            if (s.isStrikethrough()) map.put("strikethrough", true);
            if (s.isObfuscated()) map.put("obfuscated", true);
            if (!c.getSiblings().isEmpty()) map.put("extra", c.getSiblings().stream().map(Serializer::toTree).toList());
            return map;
        }

        private static MutableComponent fromTree(Object tree) {
            if (tree instanceof List<?> list) {
                MutableComponent first = fromTree(list.get(0));
                for (Object o : list.subList(1, list.size())) first.append(fromTree(o));
                return first;
            }
            if (!(tree instanceof Map<?, ?> map)) return literal(String.valueOf(tree));
            MutableComponent c;
            if (map.get("translate") instanceof String key) {
                List<?> with = map.get("with") instanceof List<?> l ? l : List.of();
                Object[] args = with.stream().map(a -> a instanceof Map || a instanceof List ? fromTree(a) : a).toArray();
                c = new MutableComponent(null, key, (String) map.get("fallback"), args);
            } else {
                c = literal(String.valueOf(map.containsKey("text") ? map.get("text") : ""));
            }
            Style s = Style.EMPTY;
            if (map.get("color") instanceof String color) s = s.withColor(TextColor.parseColor(color));
            if (map.get("bold") instanceof Boolean b) s = s.withBold(b);
            if (map.get("italic") instanceof Boolean b) s = s.withItalic(b);
            if (map.get("underlined") instanceof Boolean b) s = s.withUnderlined(b);
            if (map.get("strikethrough") instanceof Boolean b) s = s.withStrikethrough(b);
            if (map.get("obfuscated") instanceof Boolean b) s = s.withObfuscated(b);
            c.setStyle(s);
            if (map.get("extra") instanceof List<?> extra) for (Object o : extra) c.append(fromTree(o));
            return c;
        }
    }
}
