/*
 * Holds four public, untyped fields whose contents depend on which constructor filled them or what
 * callers assigned. Each method casts them to the types it needs, so a method works only on an
 * instance set up for it. One constructor serves a bitmap over HTTP through a thread running a
 * TaskRunner, which is given this object and the server socket. Another builds a codepoint
 * character table from font metadata. The action mode methods wrap appcompat modes, menus and
 * items for a platform callback. get builds a WorkInitializer from four providers.
 */
package app.work;

import exec.BackgroundExecutor;

import metadata.MetadataItem;

import metadatalist.MetadataList;

import androidx.core.util.Preconditions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.media.session.z_2;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.media.effects.StringUtils;
import app.ui.TaskRunner;

import androidx.appcompat.view.SupportActionModeWrapper;

import collection.ArrayMap;
import collection.SimpleArrayMap;
import collection.SparseList;

import factory.Factory;

import androidx.core.internal.view.SupportMenuItem;

import provider.Provider;

import scheduling.WorkInitializer;
import scheduling.WorkScheduler;

import store.EventStore;

import synchronization.SynchronizationGuard;

import taskexecutor.TaskExecutor;

import androidx.emoji2.text.q_2;
import androidx.emoji2.text.t_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.view.menu.MenuBuilder;

public final class ComponentHolder implements TaskExecutor, Factory {
    public Object target;
    public Object socketOrContext;
    public Object bitmapOrCache;
    public Object typefaceOrTag;

    /**
     * Fills the fields with empty collections; the methods below cast them to other types, so they
     * must be reassigned before those methods are used.
     */
    public ComponentHolder() {
        this.target = new ArrayMap(0);
        this.socketOrContext = new SparseArray<>();
        this.bitmapOrCache = new SparseList();
        this.typefaceOrTag = new ArrayMap(0);
    }

    // Opens a server socket on a free port and serves the bitmap at http://<local address>:<port>/<tag>
    public ComponentHolder(Bitmap img, String tag) throws IOException {
        this.bitmapOrCache = img;
        this.typefaceOrTag = tag;
        // Without a local IPv4 address there is no URL to publish, so construction fails before
        // any socket is opened.
        String ipAddr = StringUtils.getLocalIpv4Address();
        if (ipAddr == null) throw new IOException();
        // Port 0 lets the system pick a free port, and getLocalPort reports it; for example, port
        // 41235 and tag img give a URL ending in :41235/img.
        ServerSocket server = new ServerSocket(0);
        this.socketOrContext = server;
        this.target = "http://" + ipAddr + ":" + server.getLocalPort() + "/" + tag;
        // The thread starts only after every field is set, so it sees the bitmap, tag and socket.
        Thread imageServer = new Thread(new TaskRunner(this, 28, server), "sst");
        imageServer.start();
    }

    // Reads the metadata list and indexes every entry by its codepoints
    public ComponentHolder(Typeface typeface, MetadataList table) {
        this.typefaceOrTag = typeface;
        this.target = table;
        this.bitmapOrCache = new q_2(1024);

        // offset returns 0 when field 6 is absent, which leaves the length at 0. Otherwise the
        // relative offset stored at i is followed to the vector, whose first int is its element
        // count.
        int sourceOffset = table.offset(6);
        int sourceLength = 0;
        if (sourceOffset != 0) {
            int i = sourceOffset + table.position;
            int j = i + ((ByteBuffer)table.buffer).getInt(i);
            sourceLength = ((ByteBuffer)table.buffer).getInt(j);
        }

        // Gives two chars per entry, room for a surrogate pair; for example, 10 entries give a
        // 20-char array.
        this.socketOrContext = new char[sourceLength * 2];

        // Repeats the same lookup to get the loop bound.
        sourceOffset = table.offset(6);
        int listSize = 0;
        if (sourceOffset != 0) {
            int i = sourceOffset + table.position;
            int j = i + ((ByteBuffer)table.buffer).getInt(i);
            listSize = ((ByteBuffer)table.buffer).getInt(j);
        }

        for(int index = 0; index < listSize; ++index) {
            t_2 emoji = new t_2(this, index);

            MetadataItem item = emoji.c();
            int itemOffset = item.offset(4);
            // An entry without field 4 gets codepoint 0.
            int rawCode = itemOffset != 0 ? ((ByteBuffer)item.buffer).getInt(itemOffset + item.position) : 0;

            // Writes entry index at slots 2*index and 2*index+1. A codepoint that fits one char
            // leaves the second slot as 0.
            Character.toChars(rawCode, (char[])this.socketOrContext, index * 2);
            boolean valid = emoji.b() > 0;
            // Throws IllegalArgumentException, ending construction, when emoji.b() is not
            // positive; the check runs before the call that uses codepoints - 1.
            Preconditions.checkArgument(valid, "invalid metadata codepoint length");

            int codepoints = emoji.b();
            q_2 rootRef = (q_2)this.bitmapOrCache;
            rootRef.a(emoji, 0, codepoints - 1);
        }

    }

    /**
     * target must hold a BackgroundExecutor here, or the cast throws ClassCastException.
     */
    public void runOnExecutor(Runnable runnable) {
        ((BackgroundExecutor)this.target).execute(runnable);
    }

    /**
     * Searches the cached wrappers by identity of the wrapped mode, skipping null entries, so each
     * appcompat mode keeps one wrapper. An unknown mode gets a new wrapper, which is appended; the
     * shown code never removes entries.
     */
    public SupportActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode callback) {
        ArrayList actionModes = (ArrayList) this.bitmapOrCache;
        int count = actionModes.size();

        for(int i = 0; i < count; ++i) {
            SupportActionModeWrapper actionMode = (SupportActionModeWrapper)actionModes.get(i);
            if (actionMode != null && actionMode.wrapped == callback) {
                return actionMode;
            }
        }

        SupportActionModeWrapper mode = new SupportActionModeWrapper((Context) this.socketOrContext, callback);
        actionModes.add(mode);
        return mode;
    }

    public boolean dispatchActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        SupportActionModeWrapper actionModeWrapper = this.getActionModeWrapper(mode);
        // Item wrappers are not cached; item must be a SupportMenuItem, or the cast throws.
        MenuItemWrapperICS menuWrapper = new MenuItemWrapperICS((Context) this.socketOrContext, (SupportMenuItem) item);
        return ((ActionMode.Callback) this.target).onActionItemClicked(actionModeWrapper, menuWrapper);
    }

    public boolean dispatchCreateActionMode(androidx.appcompat.view.ActionMode mode, MenuBuilder menu) {
        SupportActionModeWrapper actionModeWrapper = this.getActionModeWrapper(mode);
        // Menu wrappers are cached by MenuBuilder key, so repeated calls for one menu hand the
        // callback the same Menu object.
        SimpleArrayMap menuMenu = (SimpleArrayMap) this.typefaceOrTag;
        Menu orDefault = (Menu) menuMenu.get(menu);
        if (orDefault == null) {
            orDefault = new MenuWrapperICS((Context)this.socketOrContext, menu);
            menuMenu.put(menu, orDefault);
        }

        return ((ActionMode.Callback) this.target).onCreateActionMode(actionModeWrapper, orDefault);
    }

    // Answers one HTTP request: a GET for the tag's path gets the bitmap as PNG
    public void serveImage(Socket sock) {
        String tag = (String) this.typefaceOrTag;
        try {
            // Requests arriving after the server socket is closed or cleared are ignored.
            boolean running = ((ServerSocket) this.socketOrContext != null && !((ServerSocket) this.socketOrContext).isClosed());
            if (!running) return;
            InputStream inputStream = sock.getInputStream();
            // Only one read of up to 512 bytes is parsed, so the request line must arrive in it.
            // For example, "GET /img HTTP/1.1" splits into GET, /img and HTTP/1.1.
            byte [] buff = new byte[512];
            int rb = inputStream.read(buff);
            if (rb > 0) {
                String[] headers = new String(buff, 0, rb).split("\\s+");
                if (headers.length >= 2) {
                    String method = headers[0].trim();
                    String path = headers[1].trim();
                    // The path matches the tag with or without a leading slash, ignoring case.
                    boolean isRequest = (method.equalsIgnoreCase("GET")
                        || method.equalsIgnoreCase("HEAD"))
                        && (path.equalsIgnoreCase(tag)
                        || path.equalsIgnoreCase("/" + tag));
                    if (!isRequest) return;

                    // A HEAD request passes the check above but gets no reply written.
                    boolean isGET = method.equalsIgnoreCase("GET");
                    if (isGET) {

                        // The whole PNG is encoded into memory first, so Content-Length is known
                        // before the header is sent.
                        ByteArrayOutputStream imgBytes = new ByteArrayOutputStream();
                        Bitmap img = (Bitmap) this.bitmapOrCache;
                        img.compress(Bitmap.CompressFormat.PNG, 100, imgBytes);
                        OutputStream outputStream = sock.getOutputStream();
                        String header = new String(
                            ("HTTP/1.1 200 OK\r\n"
                            + "User-Agent: VRadio/1.0\r\n"
                            + "Connection: close\r\n"
                            + "Content-Type: image/png\r\n"
                            + "Content-Disposition: attachment\r\n"
                            + "Content-Length: "
                            + imgBytes.size()
                            + "\r\n" + "\r\n")
                        );
                        outputStream.write(header.getBytes());
                        imgBytes.writeTo(outputStream);
                        outputStream.flush();
                        imgBytes.close();
                    }

                }


            }
        } catch (Exception e) {
            // On any exception the socket is closed; an error from close itself is ignored.
            try {
                sock.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Object get() {
        Executor executor = (Executor)((Provider)this.target).get();
        EventStore clock = (EventStore)((Provider)this.socketOrContext).get();
        WorkScheduler serializer = (WorkScheduler)((z_2)this.bitmapOrCache).get();
        SynchronizationGuard transformers = (SynchronizationGuard)((Provider) this.typefaceOrTag).get();
        return new WorkInitializer(executor, clock, serializer, transformers);
    }

    /**
     * Leaves every field null; the int argument is not used.
     */
    public ComponentHolder(int unused) {}
}
