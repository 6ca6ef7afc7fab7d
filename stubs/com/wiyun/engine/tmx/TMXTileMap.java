// Stand-in for WiEngine's TMXTileMap (the engine is not served by any registry): an orthogonal .tmx
// map from the app's assets, with its properties and tile layers (CSV data, one tileset), as a
// node whose bottom-left corner is its position.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class TMXTileMap extends Node {
	private int mapWidth;
	private int mapHeight;
	private final Map<String, String> properties = new HashMap<String, String>();
	private final Map<String, TMXLayer> layers = new HashMap<String, TMXLayer>();

	/** Fails as on a device when the file is missing or is not a map. */
	public static TMXTileMap make(String path, boolean flag) {
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return new TMXTileMap(doc.getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't load map " + path, e);
		}
	}

	private TMXTileMap(Element map) {
		mapWidth = Integer.parseInt(map.getAttribute("width"));
		mapHeight = Integer.parseInt(map.getAttribute("height"));
		int tileWidth = Integer.parseInt(map.getAttribute("tilewidth"));
		int tileHeight = Integer.parseInt(map.getAttribute("tileheight"));
		width = mapWidth * tileWidth;
		height = mapHeight * tileHeight;
		anchorX = 0;
		anchorY = 0;

		NodeList list = map.getElementsByTagName("property");
		for (int i = 0; i < list.getLength(); i++) {
			Element property = (Element) list.item(i);
			if (property.getParentNode().getParentNode() == map)
				properties.put(property.getAttribute("name"), property.getAttribute("value"));
		}

		Element tileset = (Element) map.getElementsByTagName("tileset").item(0);
		Element image = (Element) tileset.getElementsByTagName("image").item(0);
		Texture2D texture = Texture2D.makePNG(image.getAttribute("source"));
		int firstGid = Integer.parseInt(tileset.getAttribute("firstgid"));

		list = map.getElementsByTagName("layer");
		for (int i = 0; i < list.getLength(); i++) {
			Element layer = (Element) list.item(i);
			String[] cells = layer.getElementsByTagName("data").item(0).getTextContent().trim().split("\\s*,\\s*");
			int[] gids = new int[cells.length];
			for (int c = 0; c < cells.length; c++)
				gids[c] = Integer.parseInt(cells[c]);
			TMXLayer tmxLayer = new TMXLayer(texture, firstGid, mapWidth, mapHeight, tileWidth, tileHeight, gids);
			layers.put(layer.getAttribute("name"), tmxLayer);
			addChild(tmxLayer, i);
		}
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public TMXLayer getTMXLayer(String name) {
		return layers.get(name);
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}
}
