/*
 * Holds a tree of tagged nodes and number values, read from and written back to a compact text
 * form. In that form each node is a quoted tag, then a JSON attribute object in braces, then a
 * bracketed, comma-separated list of children. parse builds the tree with a stack of open nodes.
 * findNode, hasPath, parentOf and findChildren walk it by lists of tags, insertAt and collectPaths
 * add and remove values at tag/index paths, and toString and writeTo write it out. Children mix
 * TreeNode objects with Integer or Long values, so the walkers check each child's type.
 */
package app.model;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import app.media.effects.StringUtils;
import app.tasks.TextJoiner;

import java.io.IOException;
import java.io.StringReader;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;

public final class TreeNode {
	/**
	 * Ordered mix of child TreeNodes and Number values; positions matter to insertAt and
	 * collectPaths.
	 */
	public final ArrayList children;
	/**
	 * Holds attributes parsed from the brace object, apart from "id", which goes to nodeId.
	 */
	public final HashMap attributes;
	/**
	 * Null until an "id" attribute is read or getNodeId generates one; equals compares on it.
	 */
	public String nodeId;
	public String tag;

	public TreeNode(String tag, String nodeId, HashMap map) {
		children = new ArrayList();
		attributes = new HashMap();
		this.tag = tag;
		this.nodeId = nodeId;
		if (map != null) {
			attributes.putAll(map);
		}
	}

	public TreeNode() {
		children = new ArrayList();
		attributes = new HashMap();
	}

	/**
	 * Reads the form toString produces. pos sits on the delimiter before the next token, so
	 * scanning starts at pos + 1. Output that begins with the quoted root name and an empty
	 * attribute object has its '[' at index 8, which is why that case starts there. Example:
	 * "[5,7]" gives a root whose children are 5 and 7, and the closing ']' pops the root.
	 */
	public static TreeNode parse(String input, boolean useInt) {
		TreeNode root = new TreeNode();
		// The top of the stack is the node that receives new children; the root stays at the
		// bottom.
		Stack stack = new Stack();
		stack.push(root);
		int pos = 0;
		if (input.startsWith("\"F@v5\"")) {
			pos = 8;
		}
		while (pos < input.length() - 1) {
			int start = pos + 1;
			int end = start;
			char charAt = input.charAt(end);
			// The input must be well formed: a token with no closing delimiter runs charAt past
			// the end and throws StringIndexOutOfBoundsException.
			while (charAt != ',' && charAt != '\"' && charAt != ']') {
				end++;
				charAt = input.charAt(end);
			}
			if (charAt == '\"') {
				// Quoted tag opens a child node, optionally followed by an {...} attribute object
				int close = end + 1;
				// A quote preceded by a backslash is escaped and does not end the tag.
				while (input.charAt(close) != '\"' || input.charAt(close - 1) == '\\') {
					close++;
				}
				TreeNode treeNode = new TreeNode();
				treeNode.tag = input.substring(end + 1, close).replace("\\\"", "\"").trim();
				((TreeNode) stack.peek()).children.add(treeNode);
				stack.push(treeNode);
				end = close + 1;
				if (input.charAt(end) == '{') {
					int brace = end + 1;
					boolean inString = false;
					// Finds the closing brace, ignoring braces inside strings and skipping the
					// character after each backslash.
					while (inString || input.charAt(brace) != '}') {
						char c = input.charAt(brace);
						if (c == '\\') {
							brace++;
						} else if (c == '\"') {
							inString = !inString;
						}
						brace++;
					}
					String substring = input.substring(end, brace);
					// The slice leaves out the closing brace; a body of three characters or fewer
					// cannot hold a key/value pair, so it is not read.
					if (substring.length() > 3) {
						try {
							StringReader stringReader = new StringReader(substring);
							JsonReader jsonReader = new JsonReader(stringReader);
							try {
								jsonReader.beginObject();
								while (jsonReader.hasNext()) {
									String nextName = jsonReader.nextName();
									// id goes to nodeId rather than to attributes, so toString and
									// writeTo can write it first.
									if ("id".equals(nextName)) {
										treeNode.nodeId = jsonReader.nextString();
									} else {
										treeNode.readAttribute(jsonReader, nextName);
									}
								}
								jsonReader.endObject();
								jsonReader.close();
								stringReader.close();
							} catch (Throwable th) {
								jsonReader.close();
								throw th;
							}
						} catch (IOException unused) {
						}
					}
					// Resumes on the '[' that opens this node's child list.
					pos = brace + 1;
					continue;
				}
			} else {
				if (end > start) {
					String trim = input.substring(start, end).trim();
					try {
						// useInt chooses Integer or Long children. Boxed equals depends on the
						// type: Integer 5 never equals Long 5, so this choice affects
						// containsValue, collectPaths and collectValues. Tokens that are not
						// numbers are dropped.
						Number value = useInt ? (Number) Integer.valueOf(Integer.parseInt(trim, 10)) : Long.valueOf(Long.parseLong(trim, 10));
						((TreeNode) stack.peek()).children.add(value);
					} catch (NumberFormatException ignored) {
					}
				}
				// ']' closes the current node, so later tokens go to its parent.
				if (charAt == ']') {
					stack.pop();
				}
			}
			pos = end;
		}
		return root;
	}

	/**
	 * Numbers are stored as Integer through nextInt, strings and booleans as they are; arrays,
	 * objects and nulls are skipped and not stored.
	 */
	public final void readAttribute(JsonReader jsonReader, String str) throws IOException {
		if (jsonReader.peek() == JsonToken.NUMBER) {
			attributes.put(str, Integer.valueOf(jsonReader.nextInt()));
		} else if (jsonReader.peek() == JsonToken.STRING) {
			attributes.put(str, jsonReader.nextString());
		} else if (jsonReader.peek() == JsonToken.BOOLEAN) {
			attributes.put(str, Boolean.valueOf(jsonReader.nextBoolean()));
		} else {
			jsonReader.skipValue();
		}
	}

	/**
	 * Consumes the path iterator, which must have at least one element left. A String element
	 * descends into the first child with that tag, passing the same iterator on. An Integer
	 * element inserts num at that index, or appends when the index is past the end. When no child
	 * has the tag, num is appended here.
	 */
	public final void insertAt(Integer num, Iterator it) {
		Object next = it.next();
		if (next instanceof Integer) {
			int intValue = ((Integer) next).intValue();
			if (children.size() > intValue) {
				children.add(intValue, num);
			} else {
				children.add(num);
			}
		} else if (next instanceof String) {
			String str = (String) next;
			Iterator childIterator = children.iterator();
			while (childIterator.hasNext()) {
				Object child = childIterator.next();
				if (child instanceof TreeNode) {
					TreeNode node = (TreeNode) child;
					if (str.equals(node.tag)) {
						node.insertAt(num, it);
						return;
					}
				}
			}
			children.add(num);
		}
	}

	/**
	 * Checks direct children only.
	 */
	public final boolean containsValue(Number number) {
		Iterator it = children.iterator();
		while (it.hasNext()) {
			if (it.next().equals(number)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches depth-first. A TreeNode child can match only through its subtree, because
	 * TreeNode.equals never matches an Integer.
	 */
	public final boolean containsRecursive(Integer num) {
		Iterator it;
		Object next;
		it = children.iterator();
		while (it.hasNext()) {
			next = it.next();
			if ((next instanceof TreeNode) && ((TreeNode) next).containsRecursive(num)) {
				return true;
			}
			if (next.equals(num)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gathers Integer values depth-first in first-seen order without duplicates; Long values are
	 * skipped, so a tree parsed with useInt false yields an empty set.
	 */
	public final LinkedHashSet collectValues() {
		LinkedHashSet linkedHashSet = new LinkedHashSet(children.size());
		for (Object next : children) {
			if (next instanceof Integer) {
				linkedHashSet.add((Integer) next);
			} else if (next instanceof TreeNode) {
				linkedHashSet.addAll(((TreeNode) next).collectValues());
			}
		}
		return linkedHashSet;
	}

	/**
	 * Nodes match only when both share the same non-empty nodeId; a node with a null or empty id
	 * matches no node, itself included.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof TreeNode) {
			TreeNode group = (TreeNode) obj;
			if (!StringUtils.isEmpty(this.nodeId) && this.nodeId.equals(group.nodeId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fixes a random id on first use, so writing out a tagged node gives it a lasting id.
	 */
	public final String getNodeId() {
		if (nodeId == null) {
			nodeId = StringUtils.randomId();
		}
		return nodeId;
	}

	/**
	 * Follows the tags in order and skips blank ones. At the first tag with no matching child it
	 * stops and returns the deepest node reached so far. A null list returns this node.
	 */
	public final TreeNode findNode(List list) {
		TreeNode jsonElementMap = this;
		if (list == null) {
			return jsonElementMap;
		}
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			String next = iterator.next();
			if (!StringUtils.isBlank(next)) {
				Iterator<?> it = jsonElementMap.children.iterator();
				while (true) {
					if (it.hasNext()) {
						Object child = it.next();
						if (child instanceof TreeNode) {
							TreeNode node = (TreeNode) child;
							if (next.equals(node.tag)) {
								jsonElementMap = node;
								break;
							}
						}
					} else {
						return jsonElementMap;
					}
				}
			}
		}
		return jsonElementMap;
	}

	/**
	 * Lists the child nodes of the node found by the path, leaving out those tagged excludedTag;
	 * number children are ignored.
	 */
	public final ArrayList findChildren(String excludedTag, List list) {
		TreeNode findNode = findNode(list);
		ArrayList arrayList = new ArrayList();
		for (Object next : findNode.children) {
			if (next instanceof TreeNode) {
				TreeNode jsonElement = (TreeNode) next;
				if (!jsonElement.tag.equals(excludedTag)) {
					arrayList.add(jsonElement);
				}
			}
		}
		return arrayList;
	}

	/**
	 * An empty path gives null, a one-element path gives this node, and longer paths resolve all
	 * but the last element through findNode. Because findNode falls back, the result can be a
	 * higher ancestor.
	 */
	public final TreeNode parentOf(List list) {
		int size = list.size();
		if (size == 0) {
			return null;
		}
		if (size != 1) {
			ArrayList arrayList = new ArrayList(list.size() - 1);
			for (int i = 0; i < list.size() - 1; i++) {
				arrayList.add(list.get(i));
			}
			return findNode(arrayList);
		}
		return this;
	}

	/**
	 * True only when every non-blank tag is matched in turn; an empty list gives true.
	 */
	public final boolean hasPath(List list) {
		TreeNode jsonElementMap = this;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			if (!StringUtils.isBlank(str)) {
				Iterator childIterator = jsonElementMap.children.iterator();
				while (true) {
					if (childIterator.hasNext()) {
						Object next = childIterator.next();
						if (next instanceof TreeNode) {
							TreeNode jsonElement = (TreeNode) next;
							if (str.equals(jsonElement.tag)) {
								jsonElementMap = jsonElement;
								break;
							}
						}
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Removes every child equal to Integer i in this subtree and returns the path to each one,
	 * which is the tags leading to it followed by its index. Example: children [3, 9, 3] with i 3
	 * give paths ending in 2 and then 0, leaving [9].
	 */
	public final ArrayList collectPaths(int i, AbstractList abstractList) {
		ArrayList arrayList = new ArrayList();
		// Walking from the end means removing a value leaves the indices still to be visited
		// unchanged.
		for (int size = children.size() - 1; size >= 0; size += -1) {
			Object obj = children.get(size);
			if (obj instanceof TreeNode) {
				TreeNode jsonElement = (TreeNode) obj;
				LinkedList childPath = new LinkedList(abstractList);
				childPath.add(jsonElement.tag);
				arrayList.addAll(jsonElement.collectPaths(i, childPath));
			} else if (obj.equals(Integer.valueOf(i))) {
				LinkedList path = new LinkedList(abstractList);
				path.add(Integer.valueOf(size));
				arrayList.add(path);
				children.remove(size);
			}
		}
		return arrayList;
	}

	/**
	 * Writes only names and values into an object the caller has already begun; the id is written
	 * only for tagged nodes.
	 */
	public final void writeTo(JsonWriter jsonWriter) throws IOException {
		if (tag != null) {
			jsonWriter.name("id").value(getNodeId());
		}
		for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Number) {
				jsonWriter.name(key).value((Number) value);
			} else if (value instanceof Boolean) {
				jsonWriter.name(key).value(((Boolean) value).booleanValue());
			} else {
				jsonWriter.name(key).value(String.valueOf(value));
			}
		}
	}

	/**
	 * Builds the quoted tag (the root's is a fixed name), the attribute body in braces and the
	 * children in brackets. Tag quotes are escaped so parse reads them back.
	 */
	@Override
	public final String toString() {
		String comma = ", ";
		String name = tag == null ? "F@v5" : tag.replace("\"", "\\\"");
		StringBuilder sb = new StringBuilder();
		boolean hasId = false;
		if (tag != null) {
			sb.append("\"id\":\"" + getNodeId() + "\"");
			hasId = true;
		}
		for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			String prefix = "";
			if ((value instanceof Number) || (value instanceof Boolean)) {
				String format = "%s\"%s\":%s";
				Object[] args = new Object[3];
				args[0] = hasId ? comma : prefix;
				args[1] = key;
				args[2] = entry.getValue();
				sb.append(String.format(format, args));
			} else {
				if (hasId) {
					prefix = comma;
				}
				String text = entry.getValue().toString();
				if (!TextUtils.isEmpty(text)) {
					// Escapes JSON-special characters in string values; text with no match is left
					// as it is.
					Matcher matcher = Regexes.JsonEscape.PATTERN.matcher(text);
					StringBuffer stringBuffer = null;
					while (matcher.find()) {
						if (stringBuffer == null) {
							stringBuffer = new StringBuffer();
						}
						switch (matcher.group().charAt(0)) {
							case 8:
								// appendReplacement treats backslashes specially, so each one in
								// the output is doubled in the replacement string.
								matcher.appendReplacement(stringBuffer, "\\\\b");
								break;
							case 9:
								matcher.appendReplacement(stringBuffer, "\\\\t");
								break;
							case 10:
								matcher.appendReplacement(stringBuffer, "\\\\n");
								break;
							case 12:
								matcher.appendReplacement(stringBuffer, "\\\\f");
								break;
							case 13:
								matcher.appendReplacement(stringBuffer, "\\\\r");
								break;
							case '\"':
								matcher.appendReplacement(stringBuffer, "\\\\\\\"");
								break;
							case '/':
								matcher.appendReplacement(stringBuffer, "\\\\/");
								break;
							case '\\':
								matcher.appendReplacement(stringBuffer, "\\\\\\\\");
								break;
							default:
								break;
						}
					}
					if (stringBuffer != null) {
						matcher.appendTail(stringBuffer);
						text = stringBuffer.toString();
					}
				}
				sb.append(prefix + "\"" + key + "\":\"" + text + "\"");
			}
		}
		String body = sb.toString();
		// Children are joined with commas through their own toString, so nested nodes recurse and
		// numbers print as digits.
		String items = TextUtils.join(",", children);
		String[] parts = new String[5];
		parts[0] = "\"";
		parts[1] = name;
		parts[2] = "\"{";
		parts[3] = body;
		parts[4] = "}[";
		return TextJoiner.concat3(TextUtils.concat(parts).toString(), items, "]");
	}
}
