/*
 * Runs a chart renderer over a fixed list of chart configurations and saves each result as a PNG
 * file and an HTML page for later inspection. One renderer object is built once and reused for all
 * ten iterations, so whatever state it keeps carries over from chart to chart. Each iteration
 * fills a parameter map, calls render, and only then reads back the image, the HTML area markup
 * and the node info. It merges those into an image-map snippet, splices that into a page template
 * read from disk, and writes both files to one hard-coded directory. The first failure of any step
 * ends the run.
 */
package com.melnenia;

import com.zingchart.ZingChartComponentD;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Holds only the static entry point; there are no fields, so all state lives in locals of main and
 * in the renderer instance.
 */
public class MemLeakCheck {

	/**
	 * Command-line arguments are ignored. Every input path, output path, chart count and chart
	 * size is fixed in the body.
	 */
	public static void main(String[] args) {
		// One try covers the whole run, so a failure on any chart skips the files for that chart
		// and for every chart after it.
		try {
			// Created once outside the loop and reused for every render. Each iteration reads the
			// image, area and node info right after its own render call, before the next render
			// replaces them.
			ZingChartComponentD zc = new ZingChartComponentD();
			// random 8-letter prefix for the chart ids of this run
			String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			// The builder grows one character per pass until it holds exactly eight, so the prefix
			// length is fixed even though its letters vary.
			StringBuilder salt = new StringBuilder();
			// Not seeded, so each run gets a different prefix and its file names differ from
			// earlier runs in the same folder.
			Random rnd = new Random();
			// Checks the length before each append, so the loop makes exactly eight passes and the
			// prefix never has more than eight characters.
			while (salt.length() < 8) { 
				// nextFloat returns a value in [0, 1), so the product is in [0, 26) and the cast
				// floors it to an index from 0 to 25. For example, 0.5f gives 13.0, index 13, the
				// fourteenth letter 'N'; 0.999f gives 25.97, which floors to 25, 'Z'.
				int index = (int) (rnd.nextFloat() * SALTCHARS.length());
				salt.append(SALTCHARS.charAt(index));
			}
			// Fixed for the whole run and combined with the loop index later, so ids differ
			// between iterations of one run and, with high likelihood, between separate runs.
			String saltStr = salt.toString();
			
			// Seventeen JSON chart configurations. Single-block configs of varied chart types
			// (line, area, vbar, pie, their 3D forms, and radar) alternate with copies of one
			// larger graphset config. Only the first ten are reached by the current loop bound.
			String[] DEFAULT_JSON_DATA = new String[] {
					"{\"type\":\"line\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74,98,70,72,68,49,69],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52,75,52,55,47,60,48],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48,55,46,48,32,38,38],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26,33,25,15,25,22,24],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"area\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74,98,70,72,68,49,69],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52,75,52,55,47,60,48],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48,55,46,48,32,38,38],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26,33,25,15,25,22,24],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"vbar\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"pie\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69],\"text\":\"Apple\"},{\"values\":[51],\"text\":\"Microsoft\"},{\"values\":[42],\"text\":\"Oracle\"},{\"values\":[25],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"line3d\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74,98,70,72,68,49,69],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52,75,52,55,47,60,48],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48,55,46,48,32,38,38],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26,33,25,15,25,22,24],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"area3d\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74,98,70,72,68,49,69],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52,75,52,55,47,60,48],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48,55,46,48,32,38,38],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26,33,25,15,25,22,24],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"vbar3d\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"pie3d\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69],\"text\":\"Apple\"},{\"values\":[51],\"text\":\"Microsoft\"},{\"values\":[42],\"text\":\"Oracle\"},{\"values\":[25],\"text\":\"Dell\"}]}",
					"{\"graphset\":[{\"border-color\":\"#cccccc\",\"background-position\":\"0% 0%\",\"background-image\":\"C:/work/watermark.png\",\"series\":[{\"background-color\":\"#008000\",\"line-width\":3,\"background-color-2\":\"#008000\",\"marker\":{\"background-color\":\"#008000\",\"background-color-2\":\"#008000\"},\"values\":[432,323,543,423,554,121,764,662,217,887,1476,1098],\"border-color\":\"#008000\",\"type\":\"line\",\"line-color\":\"#008000\"}],\"scale-x\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Month\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"values\":[\"Jan-16\",\"Feb-16\",\"Mar-16\",\"Apr-16\",\"May-16\",\"Jun-16\",\"Jul-16\",\"Aug-16\",\"Sep-16\",\"Oct-16\",\"Nov-16\",\"Dec-16\"],\"guide\":{\"line-width\":1},\"line-width\":1,\"font-size\":\"12\"},\"plot\":{\"tooltip-text\":\"%v\",\"hover-marker\":{\"size\":3,\"background-color\":\"#888888\"},\"marker\":{\"size\":4,\"background-color\":\"#cccccc\"},\"preview\":true,\"url\":\"\",\"value-box\":{\"color\":\"black\",\"text\":\"\"}},\"background-fit\":\"xy\",\"scale-y\":{\"line-color\":\"#333333\",\"font-family\":\"Arial\",\"item\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"font-size\":11},\"format\":\"%v\",\"color\":\"#333333\",\"label\":{\"color\":\"#333333\",\"text\":\"Emails Sent\"},\"bold\":\"true\",\"tick\":{\"line-color\":\"#333333\",\"size\":10,\"line-width\":\"1\",\"line-gap-size\":0},\"line-width\":1,\"guide\":{\"line-width\":1},\"font-size\":\"12\"},\"plotarea\":{\"border-color\":\"#333333\",\"margin-right\":\"5\",\"margin-bottom\":\"5\",\"margin-top\":\"5\",\"adjust-layout\":true,\"margin-left\":\"5\",\"border-width\":\"1\"},\"background-repeat\":\"false\",\"background-transparent\":false,\"background-color\":\"white\",\"tooltip\":{\"font-family\":\"Helvetica\",\"color\":\"#333333\",\"bold\":true,\"padding\":5,\"font-size\":11,\"background-color\":\"#FFFFFF\"},\"3d-aspect\":{\"x-angle\":60,\"true3d\":false,\"depth\":\"6\"},\"title\":{\"border-color\":\"#cccccc\",\"font-family\":\"Helvetica\",\"adjust-layout\":true,\"color\":\"#333333\",\"bold\":true,\"text\":\"Chart 5\",\"border-width\":1,\"wrap-text\":true,\"font-size\":18,\"background-color\":\"white\"},\"type\":\"line\",\"scale-y-2\":{\"line-width\":1,\"font-size\":\"12\",\"font-family\":\"Arial\",\"bold\":\"true\",\"label\":{\"text\":\"\"},\"line-color\":\"#333333\"}}]}",
					"{\"type\":\"radar\",\"title\":{\"text\":\"Average Metric\"},\"plotarea\":{},\"scaleX\":{},\"scaleY\":{},\"plot\":{},\"legend\":{},\"series\":[{\"values\":[69,68,54,48,70,74],\"text\":\"Apple\"},{\"values\":[51,53,47,60,48,52],\"text\":\"Microsoft\"},{\"values\":[42,43,30,40,31,48],\"text\":\"Oracle\"},{\"values\":[25,15,26,21,24,26],\"text\":\"Dell\"}]}"
				};
			

			// Ten iterations, each rendering one chart and writing one PNG and one HTML page.
			// Raising the bound past seventeen makes the configurations repeat through the modulo
			// below.
			for (int i = 0; i < 10; i++) {
				// Progress marker on stdout, so the log shows which chart was being handled when
				// the run stopped.
				System.out.println("ITEM:" + i);
				// A fresh map per chart keeps a key set for one chart from leaking into the next.
				HashMap<String,String> myHashMap = new HashMap<String,String>();
				// For example, with prefix ABCDEFGH and i = 3 the id is zcABCDEFGH3. The same
				// string names the PNG file and all the element ids in the HTML, so the page and
				// its image always match.
				String chartID = "zc"+saltStr+i;
				// i modulo the array length picks the configuration. With seventeen entries and i
				// from 0 to 9 it is just index i. With a larger bound it wraps, so i = 17 would
				// reuse entry 0.
				myHashMap.put("data", DEFAULT_JSON_DATA[i % DEFAULT_JSON_DATA.length]);
				// The five map keys set here (data, id, width, height and license) are the only
				// inputs passed to render, as strings.
				myHashMap.put("id", chartID);
				// Width and height go in as strings, so the 500 × 500 size is passed through as
				// text rather than as numbers.
				myHashMap.put("width", "500");
				myHashMap.put("height", "500");
				// Passed to the renderer as text, along with the other keys.
				myHashMap.put("license", "YOUR_LICENSE_KEY");
				// Used for three things: the ImageIO format name, the PNG file extension, and the
				// img src extension in the HTML. They must stay in step for the page to find its
				// image.
				String graphType = "png";

				// These three locals are reset each pass, so nothing from the previous chart
				// survives if a getter fails partway.
				Image image = null;

				String htmlarea = null;
				String nodeinfo = null;

				// Must run before the three getters below, which read what this call produced for
				// the current map.
				zc.render(myHashMap);

				// The cast at the encoding step assumes this is a BufferedImage. Any other Image
				// subtype would throw ClassCastException there, which ends the run through the
				// catch.
				image = zc.getImage();

				// Inserted as the body of the map element. If this or getNodeInfo returned null,
				// String.replace below would throw NullPointerException.
				htmlarea = zc.getHtmlArea();

				nodeinfo = zc.getNodeInfo();
				// Placeholders in double braces are filled below by plain text replacement. The
				// img usemap value is a hash followed by the map name, and the map name is built
				// from the same id, so the browser ties the image regions to this chart.
				String template = "\n" +
						"<img border=\"0\" class=\"chart\" id=\"{{id}}-img\" src=\"{{id}}." + graphType + "\" usemap=\"#{{id}}-map\"/>\n" +
						"<div id=\"{{id}}-tooltip\" style=\"position:fixed;display:none;{{style}}\"></div>\n" +
						"<map id=\"{{id}}-map\" name=\"{{id}}-map\">\n" +
						"{{map}}\n" +
						"</map>\n" +
						"{{nodeinfo}}";

				// The page template is read again on every iteration, so edits to the file between
				// charts are picked up by later charts.
				StringBuffer fileData = new StringBuffer();
				BufferedReader reader;
				// Fixed absolute Windows path. If the file is missing, FileReader throws
				// FileNotFoundException and the whole run ends before any file for this chart is
				// written.
				reader = new BufferedReader(new FileReader("C:\\work\\zingchart_rhino\\memleak\\index.cfm"));
				// Reads in chunks of up to 1024 characters. The loop below copies only the count
				// each read reports.
				char[] buf = new char[1024];
				int numRead = 0;
				// read returns -1 only at end of file. Any other value, including a short final
				// chunk, is appended as is.
				while ((numRead = reader.read(buf)) != -1) {
					// Appends only the first numRead characters, so stale characters left in buf
					// from a longer earlier read never reach the output.
					fileData.append(buf, 0, numRead);
				}
				// Closed only when the read loop finishes normally. An exception inside the loop
				// skips this line.
				reader.close();
				String cfm = fileData.toString();

				// String.replace replaces every occurrence, not just the first. All five id
				// placeholders, in the img, tooltip div and map elements, receive the same chart
				// id.
				template = template.replace("{{id}}", chartID);
				// The style slot becomes empty, leaving just the position and display rules on the
				// tooltip div.
				template = template.replace("{{style}}", "");
				// Filled after the id step, so any {{id}} text inside the returned area markup
				// stays literal and is not rewritten.
				template = template.replace("{{map}}", htmlarea);
				template = template.replace("{{nodeinfo}}", nodeinfo);
				// Swaps every literal <cfchart/> tag in the page template for the filled snippet.
				// If the tag is absent, html is the template file unchanged and the page shows no
				// chart.
				String html = cfm.replace("<cfchart/>", template);
				
				BufferedImage bimage = (BufferedImage)image;
				// The PNG is encoded fully in memory first and written to disk in one call
				// afterwards.
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				// ImageIO picks a writer by the format name png. The boolean result, false when no
				// writer exists, is not checked, so an empty byte array would still be written.
				ImageIO.write(bimage, graphType, byteStream);
				// Named by the chart id plus the extension, in the same folder as the HTML pages.
				// The relative src in the template then resolves to this file.
				File imgFile = new File("C:\\work\\zingchart_rhino\\memleak\\" + chartID + "." + graphType);
				// Creates or truncates the file, so a rerun with a matching id overwrites the old
				// image.
				FileOutputStream imgFileOut = new FileOutputStream(imgFile);
				// toByteArray returns the full encoded image, written in one call.
				imgFileOut.write(byteStream.toByteArray());
				// Closed right after the single write so the file is flushed before the HTML that
				// refers to it is produced.
				imgFileOut.close();

				// Named only by the loop index, not the salted id. Each run overwrites index0.html
				// through index9.html from earlier runs, while the PNG files accumulate under new
				// names.
				File indexfile = new File("C:\\work\\zingchart_rhino\\memleak\\index"+i+".html");
				// FileWriter uses the platform default charset, so non-ASCII text in the template
				// or markup is encoded that way.
				FileWriter indexFileWriter = new FileWriter(indexfile);
				indexFileWriter.write(html);
				// Closing flushes the writer, so the page is complete on disk before the next
				// iteration starts.
				indexFileWriter.close();
				// True only when i is 19, 39, 59 and so on, giving a two-second pause after every
				// twentieth chart. With the current bound of ten the loop ends before i reaches
				// 19.
				if (i%20 == 19) {
					System.out.println("SLEEP for 2s...");
					// InterruptedException from the sleep is caught below like any other failure
					// and ends the run.
					Thread.sleep(2000);
				}
			}

			// Printed only if all iterations finish without an exception, so its absence in the
			// log marks a failed run.
			System.out.println("DONE");

		} catch (Exception ex) {
			// getMessage can be null for some exceptions, in which case the word null is printed
			// after the prefix.
			System.out.println("Oops.. some exception.. " + ex.getMessage());
			// Wrapping lets main throw checked exceptions such as IOException without declaring
			// them. The wrapped cause keeps the original stack trace for the uncaught-exception
			// output.
			throw new RuntimeException(ex);

		}

	}
}
