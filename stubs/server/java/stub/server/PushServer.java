// Stands in for the app's push server: a websocket at ws://127.0.0.1:PORT/notif that takes a session Token and sends {"Type":"NEWOUTBOX","Data":"<id>"} frames.
package stub.server;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A handshake whose path is not /notif or whose Token header is not a session token is refused
 * (the library answers 404). The open socket is remembered per token; the client sends nothing.
 */
class PushServer extends WebSocketServer {
	private final StandInServer server;
	private final Map<String, WebSocket> sockets = new ConcurrentHashMap<String, WebSocket>();
	private final CountDownLatch started = new CountDownLatch(1);

	private PushServer(StandInServer server) {
		super(new InetSocketAddress("127.0.0.1", 0));
		this.server = server;
		setReuseAddr(true);
	}

	/**
	 * Returns once the socket is bound.
	 */
	static PushServer start(StandInServer server) throws InterruptedException {
		PushServer push = new PushServer(server);
		push.start();
		push.started.await();
		return push;
	}

	String url() {
		return "ws://127.0.0.1:" + getPort() + "/notif";
	}

	/**
	 * Sends NEWOUTBOX for the outbox id when the token's socket is open.
	 */
	void notifyOutbox(String token, int outboxId) {
		WebSocket socket = sockets.get(token);
		if (socket != null && socket.isOpen()) {
			try {
				JSONObject notif = new JSONObject();
				notif.put("Type", "NEWOUTBOX");
				notif.put("Data", String.valueOf(outboxId));
				socket.send(notif.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
			ClientHandshake request) throws InvalidDataException {
		if (!request.getResourceDescriptor().equals("/notif") || server.session(request.getFieldValue("Token")) == null)
			throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "refused");
		return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String token = handshake.getFieldValue("Token");
		conn.setAttachment(token);
		sockets.put(token, conn);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		String token = conn.getAttachment();
		if (token != null)
			sockets.remove(token, conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onStart() {
		started.countDown();
	}
}
