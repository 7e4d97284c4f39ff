/*
 * Loads mall and district regions from two bundled raw JSON resources once, in the constructor,
 * and answers ID queries over them. Mall IDs are returned unfiltered. District IDs are returned
 * only once districtPrefix is set, keeping regions whose IDs start with the prefix's first three
 * characters.
 */
package com.k11.app.region;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.k11.app.R;
import com.k11.app.model.Region;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class RegionRepository {

	private final Context context;

	public RegionRepository(Context context) {
		this.context = context;
		Reader reader;

		reader = new InputStreamReader(this.context.getResources()
				.openRawResource(R.raw.data_mall));
		mallRegions = new Gson().fromJson(new JsonReader(reader), Region[].class);

		reader = new InputStreamReader(this.context.getResources()
				.openRawResource(R.raw.data_district));
		districtRegions = new Gson().fromJson(new JsonReader(reader), Region[].class);
	}

	public Region[] mallRegions = null;

	public Region[] districtRegions = null;

	public boolean matchesPrefix(Region region) {
		// districtPrefix must have at least three characters; e.g. prefix 310105 keeps regions
		// whose id starts with 310.
		String prefix = districtPrefix.substring(0, 3);
		return region.id.startsWith(prefix);
	}

	public String[] getMallIds() {
		List<String> ids = new ArrayList<String>();
		if (mallRegions != null) {
			for (Region mall : mallRegions) {
				ids.add(mall.id);
			}
		}
		return ids.toArray(new String[0]);
	}

	public String districtPrefix = null;

	public String[] getDistrictIds() {
		List<String> ids = new ArrayList<String>();
		// A null or empty prefix, or missing district data, yields an empty array and keeps
		// matchesPrefix from running.
		if (districtRegions != null && !TextUtils.isEmpty(districtPrefix)) {
			for (Region region : districtRegions) {
				if (matchesPrefix(region)) {
					ids.add(region.id);
				}
			}
		}
		return ids.toArray(new String[0]);
	}
}
