// Stand-in for CoreMIDI's MIDISetup: lists the endpoints of the in-process stand-in MIDI server,
// which has two loopback buses ("Bus 1", "Bus 2") and delivers data on its own thread, notifications on the run loop.
package com.apple.audio.midi;

import com.apple.audio.CAException;
import com.apple.audio.util.MIDIData;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSTimer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MIDISetup {
    private static final Object lock = new Object();
    private static final List<MIDIEndpoint> sources = new ArrayList<>(), destinations = new ArrayList<>();
    private static final List<MIDIClient> clients = new ArrayList<>();
    private static final List<MIDIInputPort> ports = new ArrayList<>();
    private static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    static {
        for (String bus : new String[] {"Bus 1", "Bus 2"}) {
            MIDIEndpoint src = new MIDIEndpoint(bus, newID("source " + bus), true, null, null, null);
            sources.add(src);
            destinations.add(new MIDIEndpoint(bus, newID("destination " + bus), false, src, null, null));
        }
        Thread server = new Thread(() -> {
            while (true) {
                Runnable task;
                try {
                    task = queue.take();
                } catch (InterruptedException ex) {
                    return;
                }
                try {
                    task.run();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }, "MIDI server");
        server.setDaemon(true);
        server.start();
    }

    public static int getNumberOfSources() {
        synchronized (lock) {
            return sources.size();
        }
    }

    public static MIDIEndpoint getSource(int i) {
        synchronized (lock) {
            return sources.get(i);
        }
    }

    public static int getNumberOfDestinations() {
        synchronized (lock) {
            return destinations.size();
        }
    }

    public static MIDIEndpoint getDestination(int i) {
        synchronized (lock) {
            return destinations.get(i);
        }
    }

    // A unique ID derived from the kind and name, so it is the same from run to run.
    private static int newID(String key) {
        int id = key.hashCode();
        while (id == 0 || taken(id)) id++;
        return id;
    }

    private static boolean taken(int id) {
        for (MIDIEndpoint e : sources) if (e.id == id) return true;
        for (MIDIEndpoint e : destinations) if (e.id == id) return true;
        return false;
    }

    static void addClient(MIDIClient client) {
        synchronized (lock) {
            clients.add(client);
        }
    }

    static MIDIInputPort addPort(MIDIInputPort port) {
        synchronized (lock) {
            ports.add(port);
        }
        return port;
    }

    static MIDIEndpoint addEndpoint(String name, boolean isSource, MIDIReadProc readProc, MIDIClient owner) {
        MIDIEndpoint e;
        synchronized (lock) {
            e = new MIDIEndpoint(name, newID((isSource ? "source " : "destination ") + name), isSource, null, readProc, owner);
            (isSource ? sources : destinations).add(e);
            setupChanged();
        }
        return e;
    }

    static void removeClient(MIDIClient client) {
        synchronized (lock) {
            clients.remove(client);
            ports.removeIf(p -> p.client == client);
            boolean removed = sources.removeIf(e -> e.owner == client);
            if (destinations.removeIf(e -> e.owner == client) || removed) setupChanged();
        }
    }

    // Queues "setup changed" (message ID 1) to every client's notify proc, on the run loop: CoreMIDI
    // calls a notify proc on the run loop where its client was made. Called holding lock.
    private static void setupChanged() {
        for (MIDIClient c : clients) {
            if (c.notifyProc != null) NSRunLoop.currentRunLoop().addTimerForMode(new NSTimer(0, new SetupChanged(c),
                new NSSelector("post", new Class[] {NSTimer.class}), null, false), "NSDefaultRunLoopMode");
        }
    }

    private static class SetupChanged {
        private final MIDIClient client;

        SetupChanged(MIDIClient client) {
            this.client = client;
        }

        void post(NSTimer timer) {
            client.notifyProc.execute(client, new MIDINotification(1));
        }
    }

    // Queues one packet of (a copy of) data to what is behind destination: a bus's connected
    // input ports, or a client destination's read proc; then runs done, if any.
    static void send(MIDIEndpoint destination, MIDIData data, Runnable done) throws CAException {
        List<MIDIInputPort> to = new ArrayList<>();
        synchronized (lock) {
            if (!destinations.contains(destination)) {
                throw new CAException(destination.isSource ? -10832 : -10834); // wrong type / unknown endpoint
            }
            if (destination.busSource != null) {
                for (MIDIInputPort p : ports) if (p.isConnected(destination.busSource)) to.add(p);
            }
        }
        byte[] b = new byte[data.getSize()];
        data.copyToArray(0, b, 0, b.length);
        int[] v = new int[b.length];
        for (int i = 0; i < b.length; i++) v[i] = b[i] & 0xFF;
        MIDIData copy = MIDIData.newMIDIRawData(v.length);
        copy.addRawData(v);
        MIDIPacketList list = new MIDIPacketList(0L, copy);
        queue.add(() -> {
            try {
                if (destination.readProc != null) destination.readProc.execute(null, destination, list);
                for (MIDIInputPort p : to) p.readProc.execute(p, destination.busSource, list);
            } finally {
                if (done != null) done.run();
            }
        });
    }
}
