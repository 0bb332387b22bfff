/*
 * Callback contract for events on a ConnectionListener. An incoming SynStream with its headers is
 * turned into a RequestHandle. Header, settings, data, priority, text and raw frame arrivals are
 * each reported with the connection they came from, and so are the open, failure, closing and
 * closed transitions.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ConnectionListener2 {
	/**
	 * Only the three header-handling methods may throw SpdyException; the settings, data, error
	 * and lifecycle callbacks declare no checked exceptions.
	 */
	RequestHandle handleRequest(ConnectionListener spdy_connection, SynStream syn_stream, HeadersFrame heads) throws SpdyException;

	void onHeadersReceived(ConnectionListener spdy_connection, HeadersFrame heads, RemoteTransaction remote_transaction) throws SpdyException;

	void onHeaders(ConnectionListener spdy_connection, HeadersFrame heads) throws SpdyException;

	void onSettingsFrame(ConnectionListener spdy_connection, SettingsFrame setting_frame);

	void onData(ConnectionListener spdy_connection, ByteBuffer bb);

	void onErrorCode(ConnectionListener spdy_connection, int code, String msg);

	void onPriority(ConnectionListener spdy_connection, Frame priority_frame);

	void onOpen(ConnectionListener connection);

	void onFailure(ConnectionListener spdy_connection, Exception e);

	void onMessage(ConnectionListener spdy_connection, String text);

	void onClosing(ConnectionListener spdy_connection, int code, String reason, boolean is_local_close);

	void onClosed(ConnectionListener spdy_connection, int code, String reason, boolean is_local_close);

	void onFrame(ConnectionListener connection, Frame frame);
}
