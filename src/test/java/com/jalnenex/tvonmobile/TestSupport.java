/*
 * Lets tests act as a page and as a network. Bridge methods are invoked by reflection with String
 * arguments, and the main looper is drained or advanced so that posted work runs. A local HTTP
 * server hands players a generated audio clip, and the player's states are watched up to a time
 * limit. The looper and network helpers work on Robolectric shadows, so they only take effect
 * inside Robolectric tests.
 */
package com.jalnenex.tvonmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

// 테스트 도우미: 페이지처럼 브리지 호출, 로컬 WAV 서버, 플레이어 상태 대기
final class TestSupport {

    private TestSupport() {
    }

    // 페이지가 하듯이 이름으로 브리지 메서드를 호출
    static void call(Object bridge, String name, String... args) throws Exception {
        // Every parameter is declared as String, so getMethod only finds a method whose parameters
        // are all String and match args in count. Otherwise it throws NoSuchMethodException. For
        // example, call(b, "Toast_String", "x") finds Toast_String(String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        bridge.getClass().getMethod(name, types).invoke(bridge, (Object[]) args);
    }

    static void idle() {
        // This runs every task already due on the main looper without moving its clock, so delayed
        // tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 휴대폰처럼 이름이 있는 모바일 네트워크 (Robolectric 기본값은 이름이 없다)
    static void useMobileNetwork(Context context) {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
    }

    static Object field(Object target, String name) throws Exception {
        // The field is looked up on Activity_VideoTab rather than on target's class, so it also
        // works for MainActivity. getDeclaredField on MainActivity.class would not find an
        // inherited field.
        java.lang.reflect.Field f = Activity_VideoTab.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    // 재생 상태를 모두 기록하며 기다린다: 짧은 클립은 READY 를 지나 곧 ENDED 가 된다
    static boolean reaches(Player player, int state) throws InterruptedException {
        List<Integer> seen = new CopyOnWriteArrayList<>();
        // Only changes after this point are recorded. A player that already sits in the target
        // state and never changes returns false after the timeout.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                seen.add(playbackState);
            }
        });
        // The wait is limited to 15 seconds of real time, and the method returns false if the
        // state never appears.
        long end = System.currentTimeMillis() + 15000;
        while (!seen.contains(state) && System.currentTimeMillis() < end) {
            // Each turn advances the looper by 50 ms of fake time so player messages are
            // delivered. It then sleeps 10 ms of real time so background loading from the server
            // can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return seen.contains(state);
    }

    // 3초 16bit PCM WAV 를 127.0.0.1 에서 제공하고 GET 횟수를 센다
    static final class WavServer implements AutoCloseable {
        final HttpServer server;
        final AtomicInteger requests = new AtomicInteger();

        WavServer() throws Exception {
            byte[] wav = wav();
            // Port 0 lets the system pick a free port, which url reads back. A backlog of 0 means
            // the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path gets the same clip, and each exchange counts as one request.
            server.createContext("/", exchange -> {
                requests.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                // The exact body length is sent in the headers before the body is written.
                exchange.sendResponseHeaders(200, wav.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(wav);
                }
            });
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.wav";
        }

        private static byte[] wav() {
            int rate = 8000;
            // 8000 Hz times 3 s gives 24000 mono samples of 2 bytes each. The data chunk is
            // therefore 48000 bytes, and the buffer is 48044 bytes with the 44-byte header.
            int samples = rate * 3;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size is 36 + 48000 = 48036, which is the whole file minus the 8 bytes of
            // the RIFF id and size field.
            b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
            // The fmt chunk holds: PCM format 1, one channel, 8000 Hz, 16000 bytes per second,
            // 2-byte frames and 16 bits per sample.
            b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
            b.put("data".getBytes()).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                // This is a 440 Hz sine wave with amplitude 8000, well inside the 16-bit range of
                // 32767.
                b.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / rate) * 8000));
            }
            return b.array();
        }

        @Override
        public void close() {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
