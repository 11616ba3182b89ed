/*
 * Reuses QShow unchanged except for the bookmark suffix, which is set before any lifecycle call.
 */
package prog412.zad_alsaliheen;

/**
 * The viewer opened from the juz list. Its bookmarks carry "GZGZ" in their names, by which
 * bookMark reopens them here.
 */
public class QAjzaaShow extends QShow {
	{
		mark = "GZGZ";
	}
}
