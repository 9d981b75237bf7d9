package ru.talvonex.createarcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.GameTestServer;

// The mod's start, as the README's start command runs it: the host loads the mod, starts the server and runs every game test.
class ModGameTestsTest {
    @Test
    void everyGameTestPasses() {
        GameTestServer.Result result = GameTestServer.run(System.out);
        // With no tests found, zero failures would pass on its own, so an empty run fails here.
        assertTrue(result.passed() > 0, "No game test ran");
        assertEquals(0, result.failed(), "Failed game tests:\n" + String.join("\n", result.failures()));
    }
}
