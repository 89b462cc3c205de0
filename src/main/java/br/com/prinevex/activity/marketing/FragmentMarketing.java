package br.com.prinevex.activity.marketing;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.prinevex.R;

/**
 * Adapter do ViewPager da ActivityMarketing: uma página por imagem de marketing.
 */
public class FragmentMarketing extends PagerAdapter {

    /**
     * Imagens das páginas, na ordem em que aparecem.
     */
    private static final int[] PAGINAS = {R.drawable.marketing_page_1, R.drawable.marketing_page_2, R.drawable.marketing_page_3};

    private Context context;

    public FragmentMarketing(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGINAS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.marketing_page, container, false);
        ImageView imageView = page.findViewById(R.id.imageViewMarketingPage);
        imageView.setImageResource(PAGINAS[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
