/*
 * Part of the backend stand-in: the in-memory tables. Each table is a list of rows, a row a map
 * of field names to values (strings, or nested maps and lists as the seed gives them). Areas load
 * their seed file from stubs/data; tables of the same name from several files are joined.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int lastId = 1000;

	void clear() {
		tables.clear();
		files.clear();
	}

	/** Adds the tables of a seed file from stubs/data to the store. */
	public void load(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
			if (in == null) throw new IllegalStateException("no seed file " + name);
			Map<String, List<Map<String, Object>>> seed = Backend.GSON.fromJson(
					new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
					}.getType());
			for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) table(e.getKey()).addAll(e.getValue());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The table, created empty when missing. */
	public List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : table(table)) if (where.test(row)) out.add(row);
		return out;
	}

	/** The first row whose field equals value, or null. */
	public Map<String, Object> find(String table, String field, String value) {
		for (Map<String, Object> row : table(table)) if (value != null && value.equals(str(row.get(field)))) return row;
		return null;
	}

	public Map<String, Object> insert(String table, Map<String, Object> row) {
		table(table).add(row);
		return row;
	}

	public boolean delete(String table, String field, String value) {
		return table(table).removeIf(row -> value != null && value.equals(str(row.get(field))));
	}

	/** A new id, unique across the store. */
	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	public void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	public static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
