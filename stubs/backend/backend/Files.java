/*
 * Part of the backend stand-in: uploaded files. The IOSZLQMUpload / AndroidZLQMUpload methods
 * store the multipart part "uploadfile" and answer the stored name in the web service's
 * <string> reply; stored files are served under /files/<name> (WebServiceUtil.SERVICE_URL2).
 */
package backend;


public class Files {

	static void register(Backend b) {
		b.method("IOSZLQMUpload", Files::upload);
		b.method("AndroidZLQMUpload", Files::upload);
	}

	/** Stores the bytes under a new unique name and answers that name. */
	public static String store(Store s, String original, byte[] data) {
		String ext = original != null && original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : ".jpg";
		String name = "up" + s.nextId() + ext.replaceAll("[^A-Za-z0-9.]", "");
		s.putFile(name, data);
		return name;
	}

	static String upload(Backend.Request r) {
		Backend.Upload file = r.files.get("uploadfile");
		if (file == null) return "0";
		String name = store(r.store, file.filename, file.data);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + name + "</string>";
	}

	static byte[] read(Store s, String name) {
		return s.file(name);
	}

}
