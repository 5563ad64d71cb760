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
        ObvolixGame game = ObvolixGame.boot(name, uuid != null ? uuid : ObvolixGame.offlineUuid(name), world);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            run(game, line);
        }
        game.quit();
    }

    /** One console line: what it says, then one tick (or the ticks it asks for). */
    static void run(ObvolixGame game, String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].strip() : "";
        switch (words[0]) {
            case "console" -> game.console(rest);
            case "tick" -> {
                game.tick(Integer.parseInt(rest));
                return;
            }
            case "join" -> {
                String[] parts = rest.split(" ");
                game.join(parts[0], parts.length > 1 ? UUID.fromString(parts[1]) : ObvolixGame.offlineUuid(parts[0]));
            }
            case "leave" -> {
                var left = game.server.getPlayerList().getPlayerByName(rest);
                if (left != null) left.connection.disconnect(net.minecraft.network.chat.Component.literal("Disconnected"));
            }
            default -> {
                if (line.startsWith("/")) game.chat(line);
                else System.out.println("[start] unknown: " + line);
            }
        }
        game.tick();
    }
}
