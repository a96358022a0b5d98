// Stands in for the SVGLoader of the AndEngine game engine's SVG extension: it reads an SVG asset
// and makes a static body in the doc's physics world for each of its shapes that has an id.
package org.anddev.andengine.extension.svg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.svg.util.exception.SVGLoadException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * The shapes read, in pixels (32 a metre), with no transforms: {@code rect} (x, y, width, height),
 * {@code circle} (cx, cy, r), {@code polygon} (points "x,y x,y ...": 3 to 8 points make a convex
 * polygon, their hull; more make a closed outline) and {@code polyline} (points: an open outline).
 * Each such element with an id becomes the element of that id, one static body; a {@code g} with an
 * id makes one body of all the shapes inside it. The body sits at the centre of the bounding box of
 * its shapes, which keep their places about it (density 1, elasticity 0.2, friction 0.5). Shapes
 * without an id, outside a group with one, make nothing.
 */
public class SVGLoader {
	private static final float ELASTICITY = 0.2f;
	private static final float FRICTION = 0.5f;

	private final SVGDoc mSVGDoc;

	public SVGLoader(final SVGDoc pSVGDoc) {
		this.mSVGDoc = pSVGDoc;
	}

	public void loadFromAsset(final String pAssetPath) throws SVGLoadException {
		try {
			final InputStream in = this.mSVGDoc.mContext.getAssets().open(pAssetPath);
			try {
				final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// A DOCTYPE's DTD is not fetched.
				builder.setEntityResolver((pPublicId, pSystemId) -> new InputSource(new StringReader("")));
				this.loadChildren(builder.parse(in).getDocumentElement());
			} finally {
				in.close();
			}
		} catch (final IOException | ParserConfigurationException | SAXException | IllegalArgumentException e) {
			throw new SVGLoadException("Could not load the SVG asset " + pAssetPath, e);
		}
	}

	private void loadChildren(final Element pParent) {
		final NodeList children = pParent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			final Element element = (Element) children.item(i);
			final String id = element.getAttribute("id");
			if (id.isEmpty()) {
				this.loadChildren(element);
				continue;
			}
			final ArrayList<float[]> parts = new ArrayList<float[]>();
			this.collectParts(element, parts);
			if (!parts.isEmpty()) {
				this.mSVGDoc.addElement(new SVGElement(id, this.createBody(parts)));
			}
		}
	}

	/** Each part is its kind (0 circle, 1 polygon, 2 polyline) followed by its numbers. */
	private void collectParts(final Element pElement, final ArrayList<float[]> pParts) {
		final String name = pElement.getNodeName().substring(pElement.getNodeName().indexOf(':') + 1);
		if (name.equals("g")) {
			final NodeList children = pElement.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					this.collectParts((Element) children.item(i), pParts);
				}
			}
		} else if (name.equals("rect")) {
			final float x = number(pElement, "x");
			final float y = number(pElement, "y");
			final float right = x + number(pElement, "width");
			final float bottom = y + number(pElement, "height");
			pParts.add(new float[] { 1, x, y, right, y, right, bottom, x, bottom });
		} else if (name.equals("circle")) {
			pParts.add(new float[] { 0, number(pElement, "cx"), number(pElement, "cy"), number(pElement, "r") });
		} else if (name.equals("polygon") || name.equals("polyline")) {
			final String[] values = pElement.getAttribute("points").trim().split("[\\s,]+");
			final boolean polygon = name.equals("polygon");
			if (values.length % 2 != 0 || values.length < (polygon ? 6 : 4)) {
				throw new IllegalArgumentException("Too few points in " + name + " " + pElement.getAttribute("id"));
			}
			final float[] part = new float[values.length + 1];
			part[0] = polygon ? 1 : 2;
			for (int i = 0; i < values.length; i++) {
				part[i + 1] = Float.parseFloat(values[i]);
			}
			pParts.add(part);
		}
	}

	private static float number(final Element pElement, final String pAttribute) {
		final String value = pElement.getAttribute(pAttribute).replaceAll("px$", "").trim();
		return value.isEmpty() ? 0 : Float.parseFloat(value);
	}

	private Body createBody(final ArrayList<float[]> pParts) {
		float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
		for (final float[] part : pParts) {
			final float radius = part[0] == 0 ? part[3] : 0;
			for (int i = 1; i + 1 < part.length; i += 2) {
				left = Math.min(left, part[i] - radius);
				right = Math.max(right, part[i] + radius);
				top = Math.min(top, part[i + 1] - radius);
				bottom = Math.max(bottom, part[i + 1] + radius);
				if (radius != 0) {
					break;
				}
			}
		}
		final float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		final float centreX = (left + right) / 2;
		final float centreY = (top + bottom) / 2;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(centreX / ratio, centreY / ratio);
		final Body body = this.mSVGDoc.mPhysicsWorld.createBody(bodyDef);
		final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(1, ELASTICITY, FRICTION);
		for (final float[] part : pParts) {
			final Shape shape;
			if (part[0] == 0) {
				final CircleShape circle = new CircleShape();
				circle.setRadius(part[3] / ratio);
				circle.setPosition(new Vector2((part[1] - centreX) / ratio, (part[2] - centreY) / ratio));
				shape = circle;
			} else {
				final float[] vertices = new float[part.length - 1];
				for (int i = 0; i < vertices.length; i++) {
					vertices[i] = (part[i + 1] - (i % 2 == 0 ? centreX : centreY)) / ratio;
				}
				if (part[0] == 1 && vertices.length <= 16) {
					final PolygonShape polygon = new PolygonShape();
					polygon.set(vertices);
					shape = polygon;
				} else {
					final ChainShape chain = new ChainShape();
					if (part[0] == 1) {
						chain.createLoop(vertices);
					} else {
						chain.createChain(vertices);
					}
					shape = chain;
				}
			}
			fixtureDef.shape = shape;
			body.createFixture(fixtureDef);
			shape.dispose();
		}
		return body;
	}
}
