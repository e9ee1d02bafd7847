/*
 * Renders a chart through ZingChartComponentD from a map of attributes (size, id, data URL), then
 * reads back the image, image-map markup and node info. Those pieces fill an HTML snippet that
 * replaces the <cfchart/> tag in a template. The image is saved as a file whose name the snippet's
 * img src points to. Millisecond timestamps printed between stages let each step be timed. Any
 * exception is printed and rethrown unchecked.
 */
package com.melnenia;

import com.zingchart.ZingChartComponentD;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class ChartCheck {
	public static void main(String args[]) {
		try {
			// Subtracting consecutive stamps gives stage times, e.g. D minus C is the render time.
			System.out.println("A:" + (new Date()).getTime());
			
			HashMap<String, String> attrs = new HashMap<String, String>();
			
			String chartId = "zc";
			
			// Chart attributes, data loaded from the data URL
			attrs.put("dataurl", "http://charts.example/json/5979ec2d384b3");
			attrs.put("id", chartId);
			attrs.put("width", "1000");
			attrs.put("height", "500");
			attrs.put("license", "YOUR_LICENSE_KEY,YOUR_COMPANY"); 
						
			String graphType = "png";
			
			System.out.println("B:" + (new Date()).getTime());
						
			// Getting Image
			ZingChartComponentD zc = new ZingChartComponentD();
			
			System.out.println("C:" + (new Date()).getTime());
			
			zc.render(attrs);
						
			System.out.println("D:" + (new Date()).getTime());
			
			Image image = zc.getImage();
			String htmlarea = zc.getHtmlArea();
			String nodeinfo = zc.getNodeInfo();
			
			// With chartId "zc" and graphType "png", src becomes zc.png, the same name as the
			// image file written below.
			String code = "\n<img border=\"0\" class=\"chart\" id=\"{{id}}-img\" src=\"{{id}}." + graphType + "\" usemap=\"#{{id}}-map\"/>\n<div id=\"{{id}}-tooltip\" style=\"position:fixed;display:none;{{style}}\"></div>\n<map id=\"{{id}}-map\" name=\"{{id}}-map\">\n{{map}}\n</map>\n{{nodeinfo}}";
			
			StringBuffer sb = new StringBuffer();
            
            BufferedReader reader = new BufferedReader(new FileReader("C:\\work\\zingchart_rhino\\zingchart\\index.cfm"));
            char[] theBuffer = new char[1024];
            int len = 0;

            // read returns -1 only at end of stream; appending only len chars keeps a short final
            // read from adding leftover buffer contents.
            while ((len = reader.read(theBuffer)) != -1)
            {
                sb.append(theBuffer, 0, len);
                
            }
        
            reader.close();
            
            String html = sb.toString();
            		
			// String.replace substitutes every occurrence, so all four {{id}} uses become the
			// chart id.
			code = code.replace("{{id}}", chartId);
			code = code.replace("{{style}}", "");
			code = code.replace("{{map}}", htmlarea);
			code = code.replace("{{nodeinfo}}", nodeinfo);
			
			// Only the literal <cfchart/> tag is substituted; a template without it is written
			// unchanged.
			html = html.replace("<cfchart/>", code);
			
			// Write html and image to file
			BufferedImage bi = (BufferedImage)image;			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// JPEG has no alpha: draw onto an RGB image with a white background.
			
			if (graphType == "jpg") {
				BufferedImage imagejpg = new BufferedImage(bi.getWidth(),bi.getHeight(),BufferedImage.TYPE_INT_RGB);			 
				imagejpg.createGraphics().drawImage(bi, 0, 0, Color.WHITE, null);
				ImageIO.write(imagejpg, graphType, baos);			
			}
			
			else {
				// Runs for "png", the type set above.
				ImageIO.write(bi, graphType, baos);
			}
			
			File fout = new File("C:\\work\\zingchart_rhino\\zingchart\\" + chartId + "." + graphType);
			
	        FileOutputStream fos = new FileOutputStream(fout);

	        // The image is fully encoded in memory before the output file is opened.
	        baos.writeTo(fos);

	        fos.close();
			
	        // Writing to HTML file
	        
	        File fout2 = new File("C:\\work\\zingchart_rhino\\zingchart\\index.html");
	        
	        // FileWriter overwrites any existing index.html, using the platform default charset.
	        FileWriter fstream = new FileWriter(fout2);
	        
			fstream.write(html);
			
			fstream.close();
			
			// Writing to HTML file code end

			System.out.println("Z:" + (new Date()).getTime());
						
		} catch (Exception e) {
			System.out.println("Oops.. some exception.. " + e.getMessage());
			// The original exception is kept as the cause, so main ends with its stack trace after
			// the message line.
			throw new RuntimeException(e);
		}
	}
}
