/*
 * A plain stand-in for the ZingChart server-side renderer, which no registry serves and which is
 * not rebuilt here. It draws every chart type the same way: a title, and each series as a line
 * with a marker at every node. It checks no licence key and accepts none: every image it draws
 * carries an "UNLICENSED" mark, whatever the "license" attribute holds.
 */
package com.zingchart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZingChartComponentD {
	private static final Color[] PALETTE = {
			new Color(0x1f77b4), new Color(0xd62728), new Color(0x2ca02c), new Color(0xff7f0e),
			new Color(0x9467bd), new Color(0x8c564b) };
	private static final int MARGIN = 40;
	private static final int MARKER = 4;

	private Image image;
	private String htmlArea;
	private String nodeInfo;

	/**
	 * Renders the config in attrs "data", or else the one fetched from the URL in "dataurl", at
	 * "width" by "height". A config is one chart or {"graphset":[charts]}; each chart of a graphset
	 * gets an equal band of the image, from the top down.
	 */
	public void render(Map<String, String> attrs) throws Exception {
		String data = attrs.get("data");
		if (data == null) {
			try (InputStream in = new URL(attrs.get("dataurl")).openStream()) {
				data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		JSONObject config = new JSONObject(data);
		JSONArray charts = config.has("graphset") ? config.getJSONArray("graphset") : new JSONArray().put(config);
		String id = attrs.get("id");
		int width = Integer.parseInt(attrs.get("width"));
		int height = Integer.parseInt(attrs.get("height"));

		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		StringBuilder areas = new StringBuilder();
		JSONArray nodes = new JSONArray();
		int band = height / charts.length();
		int plot = 0;
		for (int c = 0; c < charts.length(); c++) {
			JSONObject chart = charts.getJSONObject(c);
			int top = c * band;
			JSONObject title = chart.optJSONObject("title");
			g.setColor(Color.BLACK);
			g.drawString(title == null ? "" : title.optString("text"), MARGIN, top + MARGIN / 2);
			JSONArray series = chart.optJSONArray("series", new JSONArray());
			double low = 0;
			double high = 0;
			for (int p = 0; p < series.length(); p++) {
				JSONArray values = series.getJSONObject(p).getJSONArray("values");
				for (int n = 0; n < values.length(); n++) {
					low = Math.min(low, values.getDouble(n));
					high = Math.max(high, values.getDouble(n));
				}
			}
			if (high == low) {
				high = low + 1;
			}
			int plotWidth = width - 2 * MARGIN;
			int plotHeight = band - 2 * MARGIN;
			g.drawRect(MARGIN, top + MARGIN, plotWidth, plotHeight);
			for (int p = 0; p < series.length(); p++, plot++) {
				JSONObject s = series.getJSONObject(p);
				JSONArray values = s.getJSONArray("values");
				String text = s.optString("text");
				g.setColor(PALETTE[plot % PALETTE.length]);
				int lastX = 0;
				int lastY = 0;
				for (int n = 0; n < values.length(); n++) {
					int x = MARGIN + (int) ((n + 0.5) * plotWidth / values.length());
					int y = top + MARGIN + plotHeight - (int) ((values.getDouble(n) - low) / (high - low) * plotHeight);
					if (n > 0) {
						g.drawLine(lastX, lastY, x, y);
					}
					g.fillOval(x - MARKER, y - MARKER, 2 * MARKER, 2 * MARKER);
					lastX = x;
					lastY = y;
					Object value = values.get(n);
					areas.append("<area shape=\"circle\" coords=\"").append(x).append(',').append(y).append(',')
							.append(MARKER).append("\" id=\"").append(id).append("-plot").append(plot).append("-node")
							.append(n).append("\" title=\"").append(escape((text + " " + value).trim())).append("\"/>\n");
					nodes.put(new JSONObject().put("plot", plot).put("node", n).put("text", text).put("value", value));
				}
			}
		}
		g.setColor(Color.GRAY);
		g.drawString("UNLICENSED", width - 90, height - 8);
		g.dispose();

		image = img;
		htmlArea = areas.toString();
		nodeInfo = "<script type=\"application/json\" id=\"" + id + "-nodeinfo\">" + nodes + "</script>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	public Image getImage() {
		return image;
	}

	public String getHtmlArea() {
		return htmlArea;
	}

	public String getNodeInfo() {
		return nodeInfo;
	}
}
