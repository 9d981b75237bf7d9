// The stand-in for NeoForge's game-test server run: loads the mod through the host, runs every @GameTest of its @GameTestHolder classes batch by batch, each in its own area of the overworld built from its template, and prints each result and the totals.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestServer {
    // Test areas stand in a row along x, far from the spawn and from each other, so no machine reaches another test's area.
    private static final int FIRST_X = 1024, SPACING = 256;

    public record Result(int passed, int failed, List<String> failures) {
    }

    private GameTestServer() {
    }

    public static void main(String[] args) {
        Result result = run(System.out);
        System.out.flush();
        System.exit(result.failed() == 0 && result.passed() > 0 ? 0 : 1);
    }

    public static Result run(PrintStream out) {
        Host.start();
        List<GameTestRun> tests = collect();
        Map<String, List<GameTestRun>> batches = new LinkedHashMap<>();
        for (GameTestRun test : tests) batches.computeIfAbsent(test.test.batch(), b -> new ArrayList<>()).add(test);
        ServerLevel level = Host.server.overworld();
        int area = 0;
        for (Map.Entry<String, List<GameTestRun>> batch : batches.entrySet()) {
            for (GameTestRun test : batch.getValue()) {
                int x = FIRST_X + SPACING * area++;
                BlockPos origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
                try {
                    build(level, origin, test.template);
                } catch (IOException | RuntimeException e) {
                    test.done = true;
                    test.failure = e;
                    continue;
                }
                test.start(level, origin);
            }
            while (batch.getValue().stream().anyMatch(t -> !t.done)) {
                Host.server.tickServer(() -> true);
                for (GameTestRun test : batch.getValue()) test.advance();
            }
            for (GameTestRun test : batch.getValue()) report(out, batch.getKey(), test);
        }
        int passed = (int) tests.stream().filter(t -> t.passed).count();
        List<String> failures = tests.stream().filter(t -> !t.passed && t.test.required()).map(t -> t.name + ": " + message(t.failure)).toList();
        out.println(passed + " passed, " + failures.size() + " failed");
        return new Result(passed, failures.size(), failures);
    }

    // Every public static @GameTest method of the holders, named as the game names them (class.method, lower case).
    private static List<GameTestRun> collect() {
        List<GameTestRun> tests = new ArrayList<>();
        for (Class<?> holder : Host.gameTestHolders) {
            String namespace = holder.getAnnotation(GameTestHolder.class).value();
            String prefix = holder.getSimpleName().toLowerCase(Locale.ROOT);
            List<Method> methods = new ArrayList<>(List.of(holder.getDeclaredMethods()));
            methods.sort(Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null) continue;
                if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1 || method.getParameterTypes()[0] != GameTestHelper.class)
                    throw new IllegalStateException("@GameTest method must be static and take a GameTestHelper: " + method);
                method.setAccessible(true);
                String name = prefix + "." + method.getName().toLowerCase(Locale.ROOT);
                PrefixGameTestTemplate prefixed = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                    ? method.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
                String template = test.template().isEmpty() ? name : (prefixed == null || prefixed.value() ? prefix + "." : "") + test.template();
                tests.add(new GameTestRun(name, method, ResourceLocation.fromNamespaceAndPath(namespace, template)));
            }
        }
        return tests;
    }

    // The area of the template's size is cleared to air, then the template's blocks (and their block entity data) are placed.
    private static void build(ServerLevel level, BlockPos origin, ResourceLocation template) throws IOException {
        // The template is placed unrotated. The @GameTest's rotationSteps is never read, whereas
        // vanilla turns the structure and the test's positions by it.
        String path = "data/" + template.getNamespace() + "/structure/" + template.getPath() + ".snbt";
        InputStream in = GameTestServer.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException("Missing game-test template " + template + " (" + path + ")");
        CompoundTag structure = Snbt.read(in);
        ListTag size = structure.getList("size", Tag.TAG_INT);
        if (size.size() != 3) throw new IOException("Template " + template + " has no size");
        // Vanilla places a template's entities along with its blocks; here any entity in the
        // template fails the test before it starts.
        if (!structure.getList("entities", Tag.TAG_COMPOUND).isEmpty()) throw new IOException("Template entities are not placed by the stand-in: " + template);
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(number(size, 0) - 1, number(size, 1) - 1, number(size, 2) - 1)))
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
        List<BlockState> palette = new ArrayList<>();
        for (Tag state : structure.getList("palette", Tag.TAG_COMPOUND)) palette.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), (CompoundTag) state));
        for (Tag entry : structure.getList("data", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            BlockPos at = origin.offset(number(pos, 0), number(pos, 1), number(pos, 2));
            level.setBlock(at, palette.get(block.getInt("state")), 2);
            BlockEntity entity = level.getBlockEntity(at);
            if (entity != null && block.contains("nbt")) entity.loadWithComponents(block.getCompound("nbt"), level.registryAccess());
        }
    }

    private static int number(ListTag list, int i) {
        return ((NumericTag) list.get(i)).getAsInt();
    }

    private static void report(PrintStream out, String batch, GameTestRun test) {
        String where = " (batch " + batch + ", tick " + test.tick() + ")";
        if (test.passed) out.println("PASS " + test.name + where);
        else {
            out.println("FAIL " + (test.test.required() ? "" : "(optional) ") + test.name + where + ": " + message(test.failure));
            if (!(test.failure instanceof GameTestAssertException)) test.failure.printStackTrace(out);
        }
    }

    private static String message(Throwable failure) {
        return failure instanceof GameTestAssertException ? failure.getMessage() : String.valueOf(failure);
    }
}
