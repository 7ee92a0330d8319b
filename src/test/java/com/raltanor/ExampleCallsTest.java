/*
 * Replays a text script against the booted app, one line per action. Each line that is not blank
 * or a # comment is split into a verb, a target and the rest. The verb picks a module method call
 * with a JSON argument array, a view creation with JSON props, a command sent to a view tag, or a
 * wait for a named message. The main looper is idled after every line.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** The start: boots the app and plays a file of JS-like calls (-Dcalls, example/calls.txt by default). */
public class ExampleCallsTest extends HostTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void playCallsFile() throws Exception {
        String file = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("JS -> " + line);
            // At most three parts, so spaces inside the JSON stay intact. For example, call
            // SignModule.createSign ["a=1","signed"] gives the verb call, the target
            // SignModule.createSign and the array text.
            String[] parts = line.split(" ", 3);
            String rest = parts.length > 2 ? parts[2] : "";
            switch (parts[0]) {
                case "call":
                    String[] target = parts[1].split("\\.");
                    // An empty rest becomes [], so a call line may omit arguments. The cast fails
                    // if the text is not a JSON array.
                    host.call(target[0], target[1], ((List<Object>) js(rest.isEmpty() ? "[]" : rest)).toArray());
                    break;
                case "view":
                    host.createView(parts[1], jsObject(rest.isEmpty() ? "{}" : rest));
                    break;
                case "command":
                    // The second field is a view tag parsed as an int. The rest holds the command
                    // name, then an optional JSON argument array that defaults to [].
                    host.dispatchCommand(Integer.parseInt(parts[1]), rest.split(" ", 2)[0],
                            (List<Object>) js(rest.contains(" ") ? rest.split(" ", 2)[1] : "[]"));
                    break;
                case "wait":
                    await(parts[1]);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown line: " + line);
            }
            idle();
        }
        // These closing checks only hold for the default script.
        if (file.equals("example/calls.txt")) {
            assertEquals("1.0.0", await("onVersionName").get(0));
            assertEquals("official", await("onChannel").get(0));
        }
    }
}
