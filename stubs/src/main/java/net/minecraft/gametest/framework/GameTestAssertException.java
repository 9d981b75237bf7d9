// Stand-in for Minecraft's GameTestAssertException: thrown by a failed game-test assertion; it fails the test with its message.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
