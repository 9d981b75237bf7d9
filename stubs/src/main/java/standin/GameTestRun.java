// The stand-in game-test server's record of one running test: its area of the level, its tick count, its scheduled tasks and conditions, and its result.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public final class GameTestRun {
    private record Task(long at, Runnable task) {
    }

    final String name;
    final Method method;
    final GameTest test;
    final ResourceLocation template;
    private ServerLevel level;
    private BlockPos origin;
    private long tick;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Runnable> conditions = new ArrayList<>();
    private Throwable lastCondition;
    boolean done, passed;
    Throwable failure;

    GameTestRun(String name, Method method, ResourceLocation template) {
        this.name = name;
        this.method = method;
        this.test = method.getAnnotation(GameTest.class);
        this.template = template;
    }

    public ServerLevel level() {
        return level;
    }

    public BlockPos origin() {
        return origin;
    }

    public long tick() {
        return tick;
    }

    public void schedule(long at, Runnable task) {
        tasks.add(new Task(at, task));
    }

    public void succeed() {
        if (!done) done = passed = true;
    }

    public void succeedWhen(Runnable condition) {
        conditions.add(condition);
    }

    // The area is built; the test function runs after the setup ticks.
    void start(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
        tick = -test.setupTicks();
        if (tick == 0) guard(() -> method.invoke(null, new GameTestHelper(this)));
    }

    void advance() {
        if (done) return;
        if (++tick == 0) guard(() -> method.invoke(null, new GameTestHelper(this)));
        if (tick <= 0) return;
        List<Task> due = new ArrayList<>();
        tasks.removeIf(t -> t.at() <= tick && due.add(t));
        due.sort((a, b) -> Long.compare(a.at(), b.at()));
        for (Task t : due) if (!done) guard(t.task()::run);
        for (Runnable condition : List.copyOf(conditions)) {
            if (done) break;
            try {
                condition.run();
                succeed();
            } catch (GameTestAssertException e) {
                lastCondition = e;
            } catch (Throwable e) {
                fail(e);
            }
        }
        // With no succeedWhen condition, a timeout fails here with a GameTestAssertException,
        // where vanilla raises a GameTestTimeoutException with this message.
        if (!done && tick >= test.timeoutTicks())
            fail(lastCondition != null ? lastCondition : new GameTestAssertException("Didn't succeed or fail within " + test.timeoutTicks() + " ticks"));
    }

    private interface Step {
        void run() throws Exception;
    }

    private void guard(Step step) {
        try {
            step.run();
        } catch (InvocationTargetException e) {
            fail(e.getCause());
        } catch (Throwable e) {
            fail(e);
        }
    }

    private void fail(Throwable cause) {
        if (done) return;
        done = true;
        failure = cause;
    }
}
