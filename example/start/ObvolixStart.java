// The start: runs the game with the mod loaded and reads the player's console (see README). Not the host's code.
package start;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

/** {@code --name}, {@code --uuid} (default: the offline UUID of the name), {@code --world <folder>}. */
public final class ObvolixStart {
    private ObvolixStart() {}

    /**
     * Options come in pairs, so a trailing option with no value is dropped by the loop's bound:
     * for "--name Alex --world", i=2 fails 3 < 3 and the default world stays. A repeated option
     * keeps its last value, and an unknown one throws before the game boots.
     */
    public static void main(String[] args) throws IOException {
        String name = "Dev";
        UUID uuid = null;
        Path world = Path.of("run", "world");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--name" -> name = args[i + 1];
                case "--uuid" -> uuid = UUID.fromString(args[i + 1]);
                case "--world" -> world = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        // Without --uuid the offline UUID is derived from the name, so the same name gets the same
        // player on every run.
        ObvolixGame game = ObvolixGame.boot(name, uuid != null ? uuid : ObvolixGame.offlineUuid(name), world);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // End of input and the "quit" line both leave the loop and reach game.quit.
        while ((line = in.readLine()) != null) {
            line = line.strip();
            // Blank lines are skipped without spending a tick.
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            run(game, line);
        }
        game.quit();
    }

    /** One console line: what it says, then one tick (or the ticks it asks for). */
    static void run(ObvolixGame game, String line) {
        // The limit of 2 keeps everything after the verb together: "hold R 20" gives the verb
        // "hold" and the rest "R 20".
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].strip() : "";
        switch (words[0]) {
            case "console" -> game.console(rest);
            case "screen" -> System.out.println(game.screen());
            case "save" -> game.save();
            case "restart" -> game.restart();
            case "tick" -> {
                game.tick(Integer.parseInt(rest));
                // Returning here skips the closing tick, so "tick 5" advances exactly five ticks.
                return;
            }
            case "join" -> {
                String[] parts = rest.split(" ");
                // An optional second word is the UUID; "join Alex" gets the offline UUID of Alex.
                game.join(parts[0], parts.length > 1 ? UUID.fromString(parts[1]) : ObvolixGame.offlineUuid(parts[0]));
            }
            case "leave" -> {
                var left = game.server.getPlayerList().getPlayerByName(rest);
                // A name that is not logged in does nothing.
                if (left != null) left.connection.disconnect(net.minecraft.network.chat.Component.literal("Disconnected"));
            }
            case "respawn" -> {
                try {
                    // An empty rest means this game's own player.
                    game.respawn(rest.isEmpty() ? null : rest);
                } catch (IllegalArgumentException e) {
                    System.out.println("[start] respawn: " + e.getMessage());
                }
            }
            case "reconnect" -> {
                try {
                    game.reconnect();
                } catch (IllegalArgumentException e) {
                    System.out.println("[start] reconnect: " + e.getMessage());
                }
            }
            // Only these verbs reach input, so its default branch is only ever "esc".
            case "key", "press", "release", "hold", "slot", "use", "interact", "glide", "click", "type", "slide", "esc" -> input(game, words[0], rest);
            default -> {
                // The whole line, slash included, goes to the server's command parser as the
                // player.
                if (line.startsWith("/")) game.chat(line);
                else System.out.println("[start] unknown: " + line);
            }
        }
        // Every other command gets one tick after it, so its effect is processed before the next
        // line is read.
        game.tick();
    }

    /** The player's input: keys, hotbar, right-clicks, and the open screen's widgets. */
    private static void input(ObvolixGame game, String verb, String rest) {
        try {
            switch (verb) {
                case "key" -> game.key(rest);
                case "press" -> game.press(rest);
                case "release" -> game.release(rest);
                case "hold" -> {
                    // Splitting on runs of spaces lets "hold R  20" work. A missing count raises
                    // ArrayIndexOutOfBoundsException, which is caught below.
                    String[] parts = rest.split(" +");
                    game.hold(parts[0], Integer.parseInt(parts[1]));
                }
                case "slot" -> game.slot(Integer.parseInt(rest));
                case "use" -> game.use();
                case "interact" -> {
                    if (!game.interact(rest)) System.out.println("[start] no " + rest + " within reach");
                }
                case "glide" -> game.glide(rest);
                case "click" -> {
                    if (!game.click(rest)) System.out.println("[start] no widget or text \"" + rest + "\" on the screen");
                }
                case "type" -> {
                    if (!game.type(rest)) System.out.println("[start] no text field to type into");
                }
                case "slide" -> {
                    if (!game.slide(Double.parseDouble(rest))) System.out.println("[start] no slider on the screen");
                }
                default -> game.esc();
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // A bad number is a NumberFormatException, which is an IllegalArgumentException, so
            // "slot x" is reported here and the console keeps running.
            System.out.println("[start] " + verb + ": " + e.getMessage());
        }
    }
}
