// Stand-in server (stubs/): starts the plug-in with an economy, in a server with one world and one
// joined player, "Steve", who holds every permission. Each line typed on standard input, such as
// "minion help", is his command; what he is told is printed. At end of input the plug-in is disabled.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.Plugin;

public final class Start {
    private static final String END = "\0end";

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"));
        server.register(Economy.class, new StandInEconomy());
        Plugin plugin = server.loadPlugin();
        server.enablePlugin(plugin);
        StandInPlayer player = server.join("Steve");
        player.permissions.add("*");
        player.out = System.out;

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second; commands run between ticks, on this thread, as on a server's main thread.
        long nextTick = System.nanoTime();
        for (String line = ""; line != END; ) {
            line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick();
                nextTick += 50_000_000L;
            } else if (line != END && !line.isBlank()) {
                System.out.println("> " + line);
                server.dispatchCommand(player, line.startsWith("/") ? line.substring(1) : line);
            }
        }
        server.disablePlugin(plugin);
    }
}
