package org.zaldenia.example;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONObject;

/**
 * Calls the example started by the build (jetty:start) over HTTP, and reads its database.
 */
public abstract class BaseIT {

	/** POSTs the name/value pairs to the action and returns the body */
	protected static String post(String action, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + System.getProperty("jetty.port", "8080") + "/" + action + ".action").openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		in.close();
		return body.toString("UTF-8");
	}

	protected static JSONObject json(String action, String... params) throws Exception {
		return new JSONObject(post(action, params));
	}

	/** First column of the first row of the query, as text; null when there is no row */
	protected static String sql(String query) throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/fwkexample", "fwkexample", "fwkexample");
		try {
			Statement statement = connection.createStatement();
			ResultSet rows = statement.executeQuery(query);
			return rows.next() ? rows.getString(1) : null;
		} finally {
			connection.close();
		}
	}
}
