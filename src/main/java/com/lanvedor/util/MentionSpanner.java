/*
 * Marks search terms in a message by splitting it into segments. For each segment that starts with
 * a term, it has a MentionSpanner subclass style that range. applySpans uses the shared
 * SearchHighlightSpanner, while applySpansWith accepts any subclass. When nothing matches and no
 * builder was passed, callers get the plain text back.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.quanotor.ChatDatabase;

import java.text.BreakIterator;
import java.util.Iterator;
import java.util.List;

public abstract class MentionSpanner {
   private static final MentionSpanner defaultSpanner = new SearchHighlightSpanner();
   public static final MentionSpanner noOpSpanner = new HighlightSpanStyle();

   public static CharSequence applySpans(Context context, SpannableStringBuilder builder, String text, List terms) {
      return applySpansWith(context, builder, text, terms, defaultSpanner);
   }

   /**
    * A null or empty term list returns the given builder, or text when it is null. Terms are
    * compared as given against segments run through ChatDatabase.normalizeText, and a match only
    * needs to be a prefix. Term "ca" on a segment "cat" starting at 0 spans 0 to 2. Each matching
    * term adds its own span, so duplicate terms span the same range twice.
    */
   public static CharSequence applySpansWith(Context context, SpannableStringBuilder builder, String text, List terms, MentionSpanner spanner) {
      int bypass = Log.bypassFlag;
      SpannableStringBuilder result = builder;
      if(terms != null) {
         label40: {
            if(!terms.isEmpty()) {
               String normalized = ChatDatabase.whitespacePattern.matcher(text).replaceAll(" ");
               BreakIterator wordIterator = FileSizeUtils.getBreakIterator();
               wordIterator.setText(normalized);
               int start = wordIterator.first();

               int end;
               // BreakIterator.next() returns -1 after the last boundary, and each pass covers the
               // segment between consecutive boundaries.
               for(end = wordIterator.next(); end != -1; end = wordIterator.next()) {
                  String word = ChatDatabase.normalizeText(normalized.substring(start, end));
                  Iterator termIterator = terms.iterator();

                  while(termIterator.hasNext()) {
                     String term = (String)termIterator.next();
                     SpannableStringBuilder current = builder;
                     if(word.startsWith(term)) {
                        result = builder;
                        // the builder is only created once a word actually matches
                        if(builder == null) {
                           result = new SpannableStringBuilder(text);
                        }

                        spanner.applySpan(context, result, start, term.length() + start);
                        current = result;
                     }

                     builder = current;
                     // With Log.bypassFlag nonzero only the first term of the first segment is
                     // checked, and the method returns through the fallback below.
                     if(bypass != 0) {
                        break;
                     }
                  }

                  start = end;
                  if(bypass != 0) {
                     break label40;
                  }
               }

               return builder != null ? builder : text;
            }
         }
      }

      if(result != null) {
         return result;
      } else {
         return text;
      }
   }

   /**
    * Implementations style [start, end) of builder, which applySpansWith never passes as null.
    */
   abstract void applySpan(Context context, SpannableStringBuilder builder, int start, int end);
}
