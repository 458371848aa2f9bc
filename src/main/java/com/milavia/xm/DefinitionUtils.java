/*
 * Wraps episode entity definitions in Definition objects, one at a time or as a new list that
 * keeps the input order.
 */
package com.milavia.xm;

import com.obrilor.video.mobile.entity.FSMediaEpisodeEntity;

import java.util.ArrayList;
import java.util.List;

public class DefinitionUtils {

	public static Definition convertDefinition(FSMediaEpisodeEntity.Definition definition){
		return new Definition(definition);
	}
	
	public static List<Definition> convertDefinitionList(List<FSMediaEpisodeEntity.Definition> definitionList){
		List<Definition> mDefinitionList = new ArrayList<Definition>();
		// A null list throws here; an empty list yields an empty result.
		for(FSMediaEpisodeEntity.Definition def:definitionList){
			mDefinitionList.add(convertDefinition(def));
		}
		return mDefinitionList;
	}
	
}
