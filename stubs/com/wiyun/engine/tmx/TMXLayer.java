// Stand-in for WiEngine's TMXLayer (the engine is not served by any registry): a grid of tile ids
// (row 0 at the top), one SpriteEx per non-empty tile, cut from the tileset's texture.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class TMXLayer extends Node {
	private final Texture2D texture;
	private final int firstGid, columns, rows, tileWidth, tileHeight;
	private final int[] gids;
	private final SpriteEx[] tiles;

	TMXLayer(Texture2D texture, int firstGid, int columns, int rows, int tileWidth, int tileHeight, int[] gids) {
		this.texture = texture;
		this.firstGid = firstGid;
		this.columns = columns;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.gids = gids;
		tiles = new SpriteEx[gids.length];
		anchorX = 0;
		anchorY = 0;
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < columns; x++)
				setTileAt(gids[x + y * columns], x, y);
	}

	public int getGidAt(int x, int y) {
		return gids[x + y * columns];
	}

	/** A gid below the tileset's first leaves the cell without a tile. */
	public void setTileAt(int gid, int x, int y) {
		int i = x + y * columns;
		gids[i] = gid;
		if (gid < firstGid) {
			if (tiles[i] != null)
				removeChild(tiles[i], true);
			tiles[i] = null;
			return;
		}
		int sheetColumns = texture.getWidth() / tileWidth;
		int index = gid - firstGid;
		WYRect rect = WYRect.make(index % sheetColumns * tileWidth, index / sheetColumns * tileHeight, tileWidth, tileHeight);
		if (tiles[i] == null) {
			tiles[i] = SpriteEx.make(texture, rect);
			tiles[i].setPosition(WYPoint.make(x * tileWidth + tileWidth / 2f, (rows - 1 - y) * tileHeight + tileHeight / 2f));
			addChild(tiles[i]);
		} else {
			tiles[i].setTextureRect(rect);
		}
	}

	public SpriteEx tileAt(int x, int y) {
		return tiles[x + y * columns];
	}

	public Texture2D getTexture() {
		return texture;
	}
}
