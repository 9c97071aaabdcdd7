// Stands in for the app's file service at /files: metadata POST, chunked PUT, info and ranged GET, DELETE and PATCH, with the bytes in memory.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Every request needs the Token header of a session (else 401), but a GET of an ad's media, whose Token is a
 * session's authentication code (else 403). Ranges are "a-b", inclusive, with
 * no "bytes=" prefix. The imgwidth parameter is accepted and the stored bytes are served as they
 * are.
 */
public class FileServer {

	public static class StoredFile {
		public String id;
		public String objectStateName;
		public int objectRelationId;
		public int profileId;
		/**
		 * With its dot, e.g. ".jpg".
		 */
		public String fileType;
		public String description;
		public String createdOn;
		/**
		 * FileSize bytes; the first "received" of them have arrived.
		 */
		public byte[] bytes;
		public int received;

		public boolean isComplete() {
			return received >= bytes.length;
		}
	}

	private final StandInServer server;
	final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	private int nextId = 1;

	FileServer(StandInServer server) {
		this.server = server;
	}

	StoredFile find(String id) {
		return files.get(id);
	}

	/**
	 * A picture of one colour, in the ImageIO format ("png", "jpg"), for the files the stand-in areas serve.
	 */
	static byte[] picture(Color colour, int width, int height, String format) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, colour.getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/**
	 * A complete JPEG of one colour that a data file ships for one of its rows (a pin, a letter: its Id, ProfileId
	 * and CreatedDate), as the app uploads them under this ObjectStateName, under an id of its own (9001, ...,
	 * clear of the ids uploads get); its name "<id>.jpg".
	 */
	String seed(String id, String objectStateName, JSONObject row, String title, Color colour)
			throws IOException, JSONException {
		StoredFile file = new StoredFile();
		file.id = id;
		file.objectStateName = objectStateName;
		file.fileType = ".jpg";
		file.bytes = picture(colour, 64, 48, "jpg");
		file.received = file.bytes.length;
		file.objectRelationId = row.getInt("Id");
		file.profileId = row.getInt("ProfileId");
		file.description = new JSONObject().put("Title", title).put("Type", 0).put("Price", 0).toString();
		file.createdOn = row.getString("CreatedDate");
		files.put(file.id, file);
		return file.id + file.fileType;
	}

	/**
	 * The names "<id><FileType>" of the complete files of this ObjectStateName and ObjectRelationId, in the
	 * order they came.
	 */
	JSONArray names(String objectStateName, int objectRelationId) {
		JSONArray names = new JSONArray();
		for (StoredFile file : files.values()) {
			if (file.isComplete() && file.objectStateName.equals(objectStateName) && file.objectRelationId == objectRelationId)
				names.put(file.id + file.fileType);
		}
		return names;
	}

	/**
	 * A complete file a stand-in area serves (an ad's image), under a new id.
	 */
	StoredFile store(String objectStateName, String fileType, byte[] bytes) {
		StoredFile file = new StoredFile();
		file.id = String.valueOf(nextId++);
		file.objectStateName = objectStateName;
		file.fileType = fileType;
		file.description = "";
		file.createdOn = StandInServer.now();
		file.bytes = bytes;
		file.received = bytes.length;
		files.put(file.id, file);
		return file;
	}

	private boolean isAuthCode(String code) {
		for (StandInServer.Session session : server.sessions.values()) {
			if (code != null && code.equals(session.authCode))
				return true;
		}
		return false;
	}

	MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
		// An ad's media (ObjectStateName "Ads"), as GifView fetches it
		StoredFile ads = files.get(request.path.replaceFirst("^/files/?", ""));
		if (ads != null && ads.objectStateName.equals("Ads") && request.method.equals("GET"))
			return isAuthCode(request.header("Token")) ? get(ads, request.header("Range")) : new MiniHttp.Response(403);
		if (server.session(request.header("Token")) == null)
			return new MiniHttp.Response(401);
		// "" for the base, "/57" or "/57/info" below it
		String[] parts = request.path.substring("/files".length()).split("/");
		if (parts.length == 1 || parts[1].length() == 0) {
			if (request.method.equals("POST"))
				return create(new JSONObject(request.text()));
			if (request.method.equals("PATCH"))
				return update(new JSONObject(request.text()));
			return new MiniHttp.Response(404);
		}
		StoredFile file = files.get(parts[1]);
		if (file == null)
			return new MiniHttp.Response(404);
		if (parts.length == 3 && parts[2].equals("info") && request.method.equals("GET"))
			return info(file, "true".equals(request.param("incmeta")));
		if (parts.length == 2 && request.method.equals("PUT"))
			return put(file, request.header("Range"), request.body);
		if (parts.length == 2 && request.method.equals("GET"))
			return get(file, request.header("Range"));
		if (parts.length == 2 && request.method.equals("DELETE")) {
			files.remove(file.id);
			return MiniHttp.Response.text(200, "text/plain", file.id);
		}
		return new MiniHttp.Response(404);
	}

	/**
	 * {ObjectStateName, ObjectRelationId, ProfileId, FileType, FileSize, Description}: 200 with the
	 * new file id as plain text.
	 */
	private MiniHttp.Response create(JSONObject meta) throws Exception {
		StoredFile file = new StoredFile();
		file.id = String.valueOf(nextId++);
		file.objectStateName = meta.optString("ObjectStateName");
		file.objectRelationId = meta.optInt("ObjectRelationId");
		file.profileId = meta.optInt("ProfileId");
		file.fileType = meta.optString("FileType");
		file.description = meta.optString("Description");
		file.bytes = new byte[meta.getInt("FileSize")];
		file.createdOn = StandInServer.now();
		files.put(file.id, file);
		return MiniHttp.Response.text(200, "text/plain", file.id);
	}

	/**
	 * {FileId, ObjectStateName, Description}: 200, 404 for an unknown file.
	 */
	private MiniHttp.Response update(JSONObject change) {
		StoredFile file = files.get(change.optString("FileId"));
		if (file == null)
			return new MiniHttp.Response(404);
		file.objectStateName = change.optString("ObjectStateName", file.objectStateName);
		file.description = change.optString("Description", file.description);
		return new MiniHttp.Response(200);
	}

	/**
	 * A chunk starting at or before the bytes received so far: 200 when the file is then complete,
	 * 206 when more is due; 400 (the client starts over) for a gap or a chunk past FileSize.
	 * A file that is then complete joins what it belongs to as "<id><FileType>": a pin picture (AddNewPin) its
	 * pin's PictureList, a profile picture (UpdateProfilePicture, UpdateProfilePictureAnon) its account's Picture
	 * or PictureAnonymous. A letter's or reply's pictures are listed when it is read (names).
	 */
	private MiniHttp.Response put(StoredFile file, String range, byte[] chunk) throws Exception {
		int start = Integer.parseInt(range.split("-")[0].trim());
		if (start > file.received || start + chunk.length > file.bytes.length)
			return new MiniHttp.Response(400);
		System.arraycopy(chunk, 0, file.bytes, start, chunk.length);
		file.received = Math.max(file.received, start + chunk.length);
		if (file.isComplete() && file.objectStateName.equals("AddNewPin") && server.pins.containsKey(file.objectRelationId))
			server.pins.get(file.objectRelationId).append("PictureList", file.id + file.fileType);
		StandInServer.Account owner = server.accounts.get(file.objectRelationId);
		if (file.isComplete() && file.objectStateName.equals("UpdateProfilePicture") && owner != null)
			owner.picture = file.id + file.fileType;
		if (file.isComplete() && file.objectStateName.equals("UpdateProfilePictureAnon") && owner != null)
			owner.pictureAnonymous = file.id + file.fileType;
		return new MiniHttp.Response(file.isComplete() ? 200 : 206);
	}

	/**
	 * Complete: 200 with "Content-Range: bytes 0-<FileSize>/*", or with incmeta the SkyFileData
	 * JSON {FileName = id + FileType, FileSize, FileId, ProfileId, FileType, ObjectRelationId,
	 * Description, CreatedOn, ObjectStateName}. Incomplete: 206 with "bytes 0-<last byte
	 * received>/*" (0 when none).
	 */
	private MiniHttp.Response info(StoredFile file, boolean withMeta) throws Exception {
		if (!file.isComplete()) {
			MiniHttp.Response response = new MiniHttp.Response(206);
			response.headers.put("Content-Range", "bytes 0-" + Math.max(file.received - 1, 0) + "/*");
			return response;
		}
		if (withMeta) {
			JSONObject meta = new JSONObject();
			meta.put("FileName", file.id + file.fileType);
			meta.put("FileSize", file.bytes.length);
			meta.put("FileId", file.id);
			meta.put("ProfileId", file.profileId);
			meta.put("FileType", file.fileType);
			meta.put("ObjectRelationId", file.objectRelationId);
			meta.put("Description", file.description);
			meta.put("CreatedOn", file.createdOn);
			meta.put("ObjectStateName", file.objectStateName);
			return MiniHttp.Response.text(200, "application/json; charset=UTF-8", meta.toString());
		}
		MiniHttp.Response response = new MiniHttp.Response(200);
		response.headers.put("Content-Range", "bytes 0-" + file.bytes.length + "/*");
		return response;
	}

	/**
	 * The bytes a..min(b, size-1) of a complete file: 200 when that is the whole file, else 206;
	 * 404 while the upload is unfinished.
	 */
	private MiniHttp.Response get(StoredFile file, String range) {
		if (!file.isComplete())
			return new MiniHttp.Response(404);
		int start = 0;
		int end = file.bytes.length - 1;
		if (range != null) {
			String[] ends = range.split("-");
			start = Integer.parseInt(ends[0].trim());
			end = Math.min(Integer.parseInt(ends[1].trim()), file.bytes.length - 1);
		}
		MiniHttp.Response response = new MiniHttp.Response(start == 0 && end == file.bytes.length - 1 ? 200 : 206);
		response.headers.put("Content-Type", "application/octet-stream");
		response.body = Arrays.copyOfRange(file.bytes, start, end + 1);
		return response;
	}
}
