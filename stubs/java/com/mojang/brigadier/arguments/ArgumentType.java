// Stand-in for Brigadier's ArgumentType: parses one word of the line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Takes a plain word, unlike Brigadier's, which reads a StringReader.
     */
    T parse(String word);
}
